/*
 * Stores an action's id, name and raw parameter text as strings, and turns that text into floats
 * on request.
 */
package com.lanberix.openglnew.bean;

import java.io.Serializable;

/**
 * An action of a 3D model; actionData holds the action's parameters as numbers separated by
 * commas.
 */
public class ModelActionBean implements Serializable {
    private String actionId;
    private String actionName;
    private String actionData;

    /**
     * Parses actionData again on each call. Null or blank text gives an empty array, the split
     * removes spaces around the commas, and a piece that is not a number becomes 0, so "1.5, x ,2"
     * gives [1.5, 0, 2] and "1,,2" gives [1, 0, 2].
     */
    public float[] getActionParameter() {
        if (actionData == null || actionData.trim().length() == 0) {
            return new float[0];
        }
        String[] parts = actionData.trim().split("\\s*,\\s*");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                values[i] = Float.parseFloat(parts[i]);
            } catch (NumberFormatException e) {
                values[i] = 0f;
            }
        }
        return values;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }
}
