// Stand-in for Fabric Loader's ModInitializer (host).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
