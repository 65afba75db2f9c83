/*
 * Holds one payment on a table: the payment method name, the amount, the payer's name and the
 * issue timestamp, all set together by the constructor.
 */
package entidade;

import java.util.Date;

public class Res_MesasPagtos {

    /**
     * A boxed Double, so the amount may be null when the caller passes null.
     */
    private Double VlrPagto;
    private String NomeFormaPagto;
    private String NomePessoa;
    /**
     * The Date object is stored and returned as given, without a copy.
     */
    private Date dhEmissao;

    public Res_MesasPagtos(String _NomeFormaPagto, Double _VlrPagto, String _NomePessoa, Date _dhEmissao) {
        NomeFormaPagto = _NomeFormaPagto;
        VlrPagto = _VlrPagto;
        NomePessoa = _NomePessoa;
        dhEmissao = _dhEmissao;
    }

    public String getNomeFormaPagto() {
        return NomeFormaPagto;
    }

    public void setNomeFormaPagto(String nomeFormaPagto) {
        NomeFormaPagto = nomeFormaPagto;
    }

    public Double getVlrPagto() {
        return VlrPagto;
    }

    public void setVlrPagto(Double vlrPagto) {
        VlrPagto = vlrPagto;
    }

    public String getNomePessoa() {
        return NomePessoa;
    }

    public void setNomePessoa(String nomePessoa) {
        NomePessoa = nomePessoa;
    }

    public Date getDhEmissao() {
        return dhEmissao;
    }

    public void setDhEmissao(Date dhEmissao) {
        this.dhEmissao = dhEmissao;
    }
}
