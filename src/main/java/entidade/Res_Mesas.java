/*
 * Serializable restaurant table, holding its display number, its area, a free flag and the
 * movement record of its current order. Whether the table is open, and its total, are derived from
 * that movement record. The movement record is created empty in each constructor and can be
 * swapped with setMovtos. The byNumero and byId comparators sort tables by number text or by id.
 */
package entidade;

import android.util.Log;

import java.io.Serializable;
import java.util.Comparator;

public class Res_Mesas implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String numero;
    private Res_Mesas_Movtos mesas_Movtos;
    private int area;
    private boolean livre;

    public Res_Mesas(int id, String numero) {
        this.id = id;
        this.numero = numero;
        this.livre = true;
        // Each table starts free, with a movement record built from 0 and this table's id. In this
        // state getAberto reports the table as not open.
        mesas_Movtos = new Res_Mesas_Movtos(0, this.id);
    }

    public Res_Mesas(int id, String numero, int area) {
        this.id = id;
        // The area constructor goes through setNumero and so pads the number. The two-argument
        // constructor stores the number as given.
        this.setNumero(numero);
        this.area = area;
        this.livre = true;
        mesas_Movtos = new Res_Mesas_Movtos(0, this.id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        // Pads to three characters: "7" becomes "007", "42" becomes "042", and "123" or longer is
        // kept as is. A null number throws here.
        if(numero.length()==1){
            this.numero = "00" + numero;
        } else if (numero.length()==2) {
            this.numero = "0" + numero;
        }else {
            this.numero = numero;
        }
    }

    public Res_Mesas_Movtos getMesas_Movtos() {
        return mesas_Movtos;
    }

    public void setMovtos(Res_Mesas_Movtos mesas_Movtos) {
        this.mesas_Movtos = mesas_Movtos;
    }

    public Boolean getAberto() {
        Boolean aberto = false;
        try {
            // A table counts as open when its movement id is above 0. Any exception, such as a
            // null movement after setMovtos(null), is logged and gives false.
            aberto = (this.mesas_Movtos.getId() > 0);
        }catch (Exception ex){
            Log.e("Res_Mesas.getAberto",String.valueOf(ex.getMessage()));
        }
        return aberto;
    }

    public Boolean getAbertoItem() {
        Boolean aberto = false;
        try {
            aberto = (this.mesas_Movtos.getMesas_Itens().size() > 0);
        }catch (Exception ex){
            Log.e("Res_Mesas.getAbertoItem",String.valueOf(ex.getMessage()));
        }
        return aberto;
    }

    /**
     * Returns 0.00 for a table that is not open, whatever the movement record holds.
     */
    public double getVlr_Total() {
        if (this.getAberto()) {
            return this.mesas_Movtos.getVlr_Total();
        } else {
            return 0.00;
        }
    }

    public boolean isLivre() {
        return livre;
    }

    public void setLivre(boolean livre) {
        this.livre = livre;
    }

    /**
     * Compares number text, not numeric value. Padded numbers sort numerically, so "007" comes
     * before "042". Unpadded numbers do not: "42" comes before "7".
     */
    private static class byNumero implements Comparator<Res_Mesas> {
        @Override
        public int compare(Res_Mesas o1, Res_Mesas o2) {
            return o1.numero.compareTo(o2.numero);
        }
    }

    private static class byId implements Comparator<Res_Mesas> {
        @Override
        public int compare(Res_Mesas o1, Res_Mesas o2) {
            return o1.id.compareTo(o2.id);
        }
    }

    public static final Comparator<Res_Mesas> byNumero = new byNumero();
    public static final Comparator<Res_Mesas> byId = new byId();
}
