package com.c3733.sdk.entity;

/**
 * Game data that a game hands to GameSDK.setMetaData.
 */
public class MetaData {
}
