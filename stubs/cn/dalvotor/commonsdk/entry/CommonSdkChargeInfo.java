/* Stand-in for the common SDK host. */
package cn.dalvotor.commonsdk.entry;

/**
 * One purchase, filled by the host; amount in cents.
 */
public class CommonSdkChargeInfo {
    private int amount;
    private String productName;
    private boolean state;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
