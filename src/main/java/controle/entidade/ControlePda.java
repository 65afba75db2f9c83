/*
 * Looks up the device record that the server returns for an IMEI and maps it into a Res_Pda.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.Res_Pda;

public class ControlePda {

    public Res_Pda getPda(String IMEI) throws Exception {
        try {
            DSRESTConnection conn = Funcoes.getConnection();

            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
            TDBXReader reader = sm.GerarIMEI(IMEI);

            // When the reader has no row, the default Res_Pda is returned; when it has several
            // rows, only the first is used.
            Res_Pda pda = new Res_Pda();
            if (reader.next()) {
                pda = new Res_Pda(reader.getValue("ID").GetAsInt32(),
                        reader.getValue("IMEI").GetAsString());
            }
            return pda;
        } catch (Exception ex) {
            // Failures are logged and rethrown with only their message.
            Log.e("ControlePda.getPda", String.valueOf(ex.getMessage()));
            throw new Exception(ex.getMessage());
        }
    }

}
