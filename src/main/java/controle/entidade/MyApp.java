/*
 * Holds application-wide state in static fields that every caller shares: the active waiter, the
 * menu product, the module, the parameters, the PDA and the loaded product list, each read and
 * replaced through static getters and setters. It also maps activity result enums to integer codes
 * and back, formats dates, looks products up in the cached list and strips leading zeros from
 * strings. Setters replace the shared reference, so a caller still holding the old list or object
 * keeps seeing the old one.
 */
package controle.entidade;

import entidade.App_MenuProduto;
import entidade.Est_Produtos;
import entidade.Res_Garcom;
import entidade.Res_Parametros;
import entidade.Res_Pda;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyApp {

    public static enum RETORNO_ACTIVITY {
        RESULT_OK,
        RESULT_CANCEL,
        RESULT_UPDATE,
        RESULT_ERRO
    }

    public static enum Modulo {
        MESA,
        COMANDA
    }

    private static Res_Garcom garcom;
    private static App_MenuProduto menuProduto;
    private static Modulo modulo;
    private static Res_Parametros parametros = new Res_Parametros();
    private static Res_Pda Pda = new Res_Pda(0, "");
    public static ArrayList<Res_Garcom> _garcom = new ArrayList<Res_Garcom>();
    public static int ERRO = 10;
    private static ArrayList<Est_Produtos> _produtos = new ArrayList<Est_Produtos>();

    public static Modulo getModulo() {
        return modulo;
    }

    public static void setModulo(Modulo modulo) {
        MyApp.modulo = modulo;
    }

    /**
     * Codes run from 10 to 13 in enum order, so RESULT_UPDATE gives 12, and the int overload turns
     * 12 back into RESULT_UPDATE.
     */
    public static int RETORNO(RETORNO_ACTIVITY ret) {
        int _ret = 10;
        switch (ret) {
            case RESULT_OK:
                _ret = 10;
                break;

            case RESULT_CANCEL:
                _ret = 11;
                break;

            case RESULT_UPDATE:
                _ret = 12;
                break;

            case RESULT_ERRO:
                _ret = 13;
                break;

            default:
                _ret = -11;
                break;
        }
        return _ret;
    }


    /**
     * Any code outside 10 to 13 yields null, so callers must check for null before switching on
     * the result.
     */
    public static RETORNO_ACTIVITY RETORNO(int ret) {
        switch (ret) {
            case 10:
                return RETORNO_ACTIVITY.RESULT_OK;

            case 11:
                return RETORNO_ACTIVITY.RESULT_CANCEL;

            case 12:
                return RETORNO_ACTIVITY.RESULT_UPDATE;

            case 13:
                return RETORNO_ACTIVITY.RESULT_ERRO;

            default:
                return null;
        }
    }

    public static App_MenuProduto getMenuProduto() {
        return menuProduto;
    }

    public static void setMenuProduto(App_MenuProduto menuProduto) {
        MyApp.menuProduto = menuProduto;
    }

    public static Res_Garcom getGarcom() {
        return garcom;
    }

    public static void setGarcom(Res_Garcom garcom) {
        MyApp.garcom = garcom;
    }

    public static Res_Parametros getParametros() {
        return parametros;
    }

    public static void setParametros(Res_Parametros parametros) {
        MyApp.parametros = parametros;
    }

    public static Res_Pda getPda() {
        return Pda;
    }

    public static void setPda(Res_Pda pda) {
        Pda = pda;
    }

    /**
     * A new formatter is built on each call with the device's default locale, so month and day
     * names follow the device language.
     */
    public static StringBuilder getDataFormat(Date data, String formato) {
        SimpleDateFormat dataFormato = new SimpleDateFormat(formato, Locale.getDefault());
        StringBuilder dataFormatada = new StringBuilder(dataFormato.format(data));
        return dataFormatada;
    }

    public static ArrayList<Est_Produtos> getProdutos() {
        return _produtos;
    }

    public static void setProdutos(ArrayList<Est_Produtos> produtos) {
        MyApp._produtos = produtos;
    }

    /**
     * Scans the cached list in order and returns the first product with that id, or null when none
     * matches or the list is empty.
     */
    public static Est_Produtos getProduto(int id_Produto) {
        for (Est_Produtos item : _produtos) {
            if (item.getId() == id_Produto) {
                return item;
            }
        }
        return null;
    }

    public static Est_Produtos getProdutoByGtin(String gtin) {
        for (Est_Produtos item : _produtos) {
            if (item.getGtin().equals(gtin)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Skips leading '0' characters but never the last character: "007" stops at index 2 and
     * returns "7", "000" returns "0", and an empty string comes back empty because the loop never
     * runs.
     */
    public static String RetirarZeroEsquerda(String vlr) {
        int i = 0;
        int zeros = 0;
        boolean zero = true;

        // mantem sempre o ultimo caractere, mesmo que seja zero
        while (zero && (i < vlr.length() - 1)) {

            if (vlr.charAt(i) == '0') {
                i++;
                zeros++;
            } else {
                zero = false;
            }
        }
        return vlr.substring(zeros);
    }
}
