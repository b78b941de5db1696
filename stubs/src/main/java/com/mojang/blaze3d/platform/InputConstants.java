// Stand-in for Minecraft's input constants: the kinds of key a mapping can bind.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
