// Stand-in for the ad SDK's load modes.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
