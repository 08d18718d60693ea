/*
 * Holds an administration's name, its list of warehouses and four on/off switches, and converts
 * the whole object to and from JSON with a default Gson. No field carries a SerializedName, so the
 * JSON keys are the Java field names exactly. The single-argument constructor leaves warehouseList
 * null, so call setWarehouseList or use the two-argument constructor before addWarehouse.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;

import java.util.List;

public class Administration {

    private boolean useAmountPerBox;
    private boolean usePrimexBarcodes;
    private boolean printBillEnabled;
    private boolean useOnboxBarcode;
    private String name;
    private List<Warehouse> warehouseList;

    //region Public (static) methods

    public static Administration fromJson(String json) {
        // Gson fills fields found in the JSON; any missing key keeps the Java default: false for
        // the switches, null for name and warehouseList.
        Gson gson = new Gson();
        Administration administration = gson.fromJson(json, Administration.class);
        return administration;
    }

    //endregion

    //region Constructors

    public Administration(String name) {
        this.name = name;
    }

    /**
     * The list is stored by reference, not copied, so addWarehouse also changes the caller's list.
     * useOnboxBarcode is not set here and keeps its default of false.
     */
    public Administration(String name, List<Warehouse> warehouseList) {
        this.name = name;
        this.warehouseList = warehouseList;
        useAmountPerBox = false;
        usePrimexBarcodes = false;
        printBillEnabled = false;
    }

    //endregion

    //region Members

    public void addWarehouse(Warehouse warehouse) {
        // Appends to whatever list was stored; if none was set this throws a NullPointerException.
        warehouseList.add(warehouse);
    }

    //endregion

    //region Getters and setters

    public String getName() {
        return name;
    }

    public List<Warehouse> getWarehouseList() {
        return warehouseList;
    }

    public boolean isPrintBillEnabled() {
        return printBillEnabled;
    }

    public boolean isUseOnboxBarcode(){
        return useOnboxBarcode;
    }

    public boolean isUsingAmountPerBox() {
        return useAmountPerBox;
    }

    public boolean isUsingPrimexBarcodes() {
        return usePrimexBarcodes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrintBillEnabled(boolean printBillEnabled) {
        this.printBillEnabled = printBillEnabled;
    }

    public void setUseOnboxBarcode(boolean useOnboxBarcode){
        this.useOnboxBarcode = useOnboxBarcode;
    }

    public void setUsingAmountPerBox(boolean usingAmountPerBox) {
        this.useAmountPerBox = usingAmountPerBox;
    }

    public void setUsingPrimexBarcodes(boolean usingPrimexBarcodes) {
        this.usePrimexBarcodes = usingPrimexBarcodes;
    }

    public void setWarehouseList(List<Warehouse> warehouseList) {
        this.warehouseList = warehouseList;
    }

    /**
     * A default Gson leaves out null fields, so an administration without warehouses serializes
     * with no warehouseList key.
     */
    public String toJson(){
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

    //endregion

}
