/*
 * Stand-in for the cloud-game runtime's message channel client, which the host supplies and no
 * registry serves. It only answers whether the game runs in the cloud: false unless the system
 * property "valnonor.cloud" is "true".
 */
package com.bytedance.vemsgchannel.api;

public class VeMessageChannelClient {
    private static final VeMessageChannelClient INSTANCE = new VeMessageChannelClient();

    public static VeMessageChannelClient getInstance() {
        return INSTANCE;
    }

    public boolean isCloudRuntime() {
        return Boolean.getBoolean("valnonor.cloud");
    }
}
