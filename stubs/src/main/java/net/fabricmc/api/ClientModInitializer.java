// Stand-in for Fabric Loader's ClientModInitializer (host).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
