/*
 * Holds one delivery entry: a launch id and a description, plus a checked flag that callers
 * toggle.
 */
package entidade;

public class App_Entregas {
    private int id_Lanc;
    private boolean isChecked;
    private String descEntrega;

    public App_Entregas(int id_Lanc, String descEntrega) {
        this.id_Lanc = id_Lanc;
        this.descEntrega = descEntrega;
        // Every new entry starts unchecked, through the setter rather than by assigning the field.
        setChecked(false);
    }

    public int getId_Lanc() {
        return id_Lanc;
    }

    public void setId_Lanc(int id_Lanc) {
        this.id_Lanc = id_Lanc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDescEntrega() {
        return descEntrega;
    }

    public void setDescEntrega(String descEntrega) {
        this.descEntrega = descEntrega;
    }

}
