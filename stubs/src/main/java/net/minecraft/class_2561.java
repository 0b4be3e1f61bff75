// Stand-in for Minecraft's Text (host): a literal string with an optional formatting.
package net.minecraft;

public record class_2561(String getString, class_124 formatting) {
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    public class_2561 method_27692(class_124 f) {
        return new class_2561(getString, f);
    }
}
