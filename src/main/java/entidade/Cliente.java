/*
 * Customer record with an id, name, CPF and phone, kept in public fields that the getters and
 * setters also reach.
 */
package entidade;

public class Cliente {

    public Integer ID;
    public String Nome;
    public String CPF;
    public String Telefone;

    /**
     * A blank customer gets id 0 and empty strings, not nulls, so callers can read every field
     * without a null check.
     */
    public Cliente() {
        ID = 0;
        Nome = "";
        CPF = "";
        Telefone = "";
    }

    public Cliente(Integer ID, String Nome, String CPF, String Telefone) {
        this.ID = ID;
        this.Nome = Nome;
        this.CPF = CPF;
        this.Telefone = Telefone;
    }

    public Integer get_ID() {
        return ID;
    }

    public void set_ID(Integer id) {
        this.ID = id;
    }

    public String get_Nome() {
        return Nome;
    }

    public void set_Nome(String nome) {
        this.Nome = nome;
    }

    public String get_CPF() {
        return CPF;
    }

    public void set_CPF(String CPF) {
        this.CPF = CPF;
    }

    public String get_Telefone() {
        return Telefone;
    }

    public void set_Telefone(String telefone) {
        this.Telefone = telefone;
    }

}
