/*
 * Maps each supported model file type to its filename extension, including the leading dot.
 */
package com.quavetor.bricks.models;

public enum FileExe {
    STL(".stl"),GCODE(".gcode");

    private String exe;

    private FileExe(String exe) {
        this.exe = exe;
    }

    public String getExe() {
        return exe;
    }
}
