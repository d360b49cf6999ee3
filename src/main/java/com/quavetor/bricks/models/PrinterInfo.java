/*
 * Serializable record of one printer: its ID, brand, model, user-given name, image path, serial
 * number and offline flag. Objects come either from the no-argument constructor followed by
 * setters, or from the all-fields constructor. No value is checked, so any string may be null.
 */
package com.quavetor.bricks.models;

import java.io.Serializable;

public class PrinterInfo implements Serializable{
    //打印机标号
    private String printerId;
    private String printerBrand;
    private String printerModel;
    //打印机个性化名称
    private String printerAnotherName;
    //打印机图片
    private String printerImagePath;
    //打印机序列号
    private String printerSerialNum;
    //打印机是否离线
    private boolean isPrinterOffLink;

    /**
     * Leaves every string null and the offline flag false until the setters fill them.
     */
    public PrinterInfo() {
    }

    /**
     * Copies the seven arguments straight into the fields in declaration order, with no checks.
     */
    public PrinterInfo(String printerId, String printerBrand, String printerModel, String printerAnotherName, String printerImagePath, String printerSerialNum, boolean isPrinterOffLink) {
        this.printerId = printerId;
        this.printerBrand = printerBrand;
        this.printerModel = printerModel;
        this.printerAnotherName = printerAnotherName;
        this.printerImagePath = printerImagePath;
        this.printerSerialNum = printerSerialNum;
        this.isPrinterOffLink = isPrinterOffLink;
    }

    public String getPrinterId() {
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public String getPrinterBrand() {
        return printerBrand;
    }

    public void setPrinterBrand(String printerBrand) {
        this.printerBrand = printerBrand;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    public String getPrinterAnotherName() {
        return printerAnotherName;
    }

    public void setPrinterAnotherName(String printerAnotherName) {
        this.printerAnotherName = printerAnotherName;
    }

    public String getPrinterImagePath() {
        return printerImagePath;
    }

    public void setPrinterImagePath(String printerImagePath) {
        this.printerImagePath = printerImagePath;
    }

    public String getPrinterSerialNum() {
        return printerSerialNum;
    }

    public void setPrinterSerialNum(String printerSerialNum) {
        this.printerSerialNum = printerSerialNum;
    }

    public boolean isPrinterOffLink() {
        return isPrinterOffLink;
    }

    /**
     * The getter keeps the is prefix and the setter drops it, following the JavaBean boolean
     * pattern.
     */
    public void setPrinterOffLink(boolean printerOffLink) {
        isPrinterOffLink = printerOffLink;
    }
}
