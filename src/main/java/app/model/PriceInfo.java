/*
 * Pairs a code and a label with a price, read and written through plain accessors.
 */
package app.model;

import java.io.Serializable;

public class PriceInfo implements Serializable {
    private String code;
    private String label;
    /**
     * A double, so decimal amounts such as 0.1 are not held exactly.
     */
    private double price;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
