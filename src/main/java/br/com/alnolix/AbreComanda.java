/*
 * Collects a customer's name, CPF and phone before opening a tab for a table, and looks up a
 * stored customer when either field loses focus. The table, tab number and party size arrive as
 * intent extras. The focus listeners set the shared validFone and validCPF flags. They can also
 * replace the shared cliente object from a background thread through runOnUiThread. The open
 * button reads those flags and cliente, then starts the product menu activity. Whether CPF is
 * mandatory comes from the app parameters, and when the started activity returns, its table extra
 * is passed back and this screen finishes.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.jansenfelipe.androidmask.MaskEditTextChangedListener;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import controle.componentes.Funcoes;
import controle.entidade.ControleCliente;
import controle.entidade.ControleProdutoGrupo;
import controle.entidade.MyApp;

import entidade.Cliente;
import entidade.Res_Mesas;

import java.util.ArrayList;

import libs.ValidaCPF;

public class AbreComanda extends Activity {
	
	private Funcoes funcoes;
	private Res_Mesas mesa;
	private String nrMesaCC;
	 private Integer qtPessoas;
    /**
     * Only the phone focus listener sets this, so the tab cannot be opened until the phone field
     * has lost focus at least once while holding a number that libphonenumber accepts.
     */
    private Boolean validFone = false;
    /**
     * Set by the CPF focus listener, but recomputed from the field contents on every button click.
     */
    private Boolean validCPF = false;
	
	/**
	 * The customer being built. A lookup match replaces the whole object, so a later click
	 * overwrites the found record's name, CPF and phone but keeps its ID.
	 */
	private Cliente cliente = new Cliente();
	
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        funcoes = new Funcoes(this);
        funcoes.setTitleConfig("",true);
        setContentView(R.layout.activity_abre_comanda);
        funcoes.setTitleConfig(getResources().getString(R.string.informacoes_cliente),false);

        final EditText edtTelefone = (EditText) findViewById(R.id.editTelefone);
        final EditText edtCPF = (EditText) findViewById(R.id.editCPF);
        final EditText edtNome = (EditText) findViewById(R.id.edtitNomeCliente);
        Button botaoAbrir = (Button) findViewById(R.id.buttonAbrirComanada);
        this.mesa = (Res_Mesas) getIntent().getSerializableExtra("mesa");
        nrMesaCC = getIntent().getStringExtra("nrMesaCC");
        // Defaults to 1 when the caller sends no party size.
        qtPessoas = getIntent().getIntExtra("qtPessoas",1);


        // Each '#' is one digit slot, so eleven digits display as 123.456.789-09. The separators
        // are stripped again before validation.
        MaskEditTextChangedListener maskCPF = new MaskEditTextChangedListener("###.###.###-##", edtCPF);

        edtCPF.addTextChangedListener(maskCPF);

        // Pre-fill the phone field with the configured area code
        edtTelefone.setText("(" + MyApp.getParametros().getMod_pda_ddd() + ")");
        // Puts the cursor after the prefilled area code so typing continues the number.
        edtTelefone.setSelection(edtTelefone.getText().length());

        botaoAbrir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cliente.set_Nome(edtNome.getText().toString());
                // Removes the mask separators so the CPF is validated and stored as digits only,
                // e.g. "123.456.789-09" becomes "12345678909".
                String cpf = edtCPF.getText().toString().replace(".", "").replace("-", "");
                cliente.set_CPF(cpf);
                validCPF = ValidaCPF.isCPF(cpf);

                // Strips the national formatting written by the phone focus listener, e.g. "(11)
                // 98765-4321" becomes "11987654321".
                String fonelimpo = edtTelefone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                cliente.set_Telefone(fonelimpo);

                // This parameter decides whether an empty CPF blocks opening the tab or is
                // accepted.
                if (MyApp.getParametros().getMod_pda_cc_reg_cpf()) {
                    if (edtCPF.getText().toString().trim().equals("")) {
                        funcoes.msgAlertPositiveButton("O preenchimento do CPF é obrigatório", "Atenção !!!");
                    } else if (validCPF == false) {
                        funcoes.msgAlertPositiveButton("O CPF informado é inválido", "Atenção !!!");
                    } else if (validFone == false) {
                        funcoes.msgAlertPositiveButton("O telefone informado é inválido.", "Atenção !!!");
                    } else {
                        Intent it;
                        it = new Intent(AbreComanda.this, MenuComandaProdutosActivity.class);
                        it.putExtra("mesa", mesa);
                        it.putExtra("nrMesaCC", nrMesaCC);
                        // The ID is whatever the lookup or the no-match fallback left in cliente,
                        // sent as text.
                        it.putExtra("IdCliente", cliente.get_ID().toString());
                        it.putExtra("NomeCliente", cliente.get_Nome());
                        it.putExtra("TelefoneCliente", cliente.get_Telefone());
                        it.putExtra("CpfCliente", cliente.get_CPF());
                        // Request code 1; onActivityResult handles any code the same way.
                        startActivityForResult(it, 1);
                    }
                }else {
                    // CPF is optional here: an empty field counts as valid
                    if (edtCPF.getText().toString().trim().equals("")) {
                        validCPF = true;
                    }

                    if (validCPF == false) {
                        funcoes.msgAlertPositiveButton("O CPF informado é inválido", "Atenção !!!");
                    } else if (validFone == false) {
                        funcoes.msgAlertPositiveButton("O telefone informado é inválido", "Atenção !!!");
                    } else {
                        Intent it;
                        it = new Intent(AbreComanda.this, MenuComandaProdutosActivity.class);
                        it.putExtra("mesa", mesa);
                        it.putExtra("nrMesaCC", nrMesaCC);
                        it.putExtra("IdCliente", cliente.get_ID().toString());
                        it.putExtra("NomeCliente", cliente.get_Nome());
                        it.putExtra("TelefoneCliente", cliente.get_Telefone());
                        it.putExtra("CpfCliente", cliente.get_CPF());
                        startActivityForResult(it, 1);
                    }
                }

            }
        });

        edtTelefone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                if (!hasFocus) {
                    if (!edtTelefone.getText().toString().equals("")) {
                        String numeroFormatado = edtTelefone.getText().toString();

                        Phonenumber.PhoneNumber phNumberProto = null;
                        try {
                            // Region "BR" lets numbers without a country code be read as
                            // Brazilian. A parse failure leaves phNumberProto null, which the next
                            // line treats as invalid.
                            phNumberProto = phoneUtil.parse(numeroFormatado, "BR");
                        } catch (NumberParseException e) {
                            System.err.println("NumberParseException was thrown: " + e.toString());
                        }

                        boolean isValid = phNumberProto != null && phoneUtil.isValidNumber(phNumberProto);

                        if (isValid) {
                            // Rewrites the field in national format. The cleaning in the button
                            // handler and the lookup strips this back to digits.
                            String numeroMascarado = phoneUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                            edtTelefone.setText(numeroMascarado);
                            edtTelefone.setTextColor(Color.BLACK);
                            validFone = true;

                        } else {
                            edtTelefone.setTextColor(Color.RED);
                            validFone = false;
                            // An invalid number skips the customer lookup entirely.
                            return;
                        }

                        try {

                            // Look up the client by phone in the background
                            Thread thread = new Thread() {

                                @Override
                                public void run() {
                                    try {
                                        ArrayList<Cliente> listaClientes;
                                        // The same digit cleaning as in the button handler, so the
                                        // lookup key matches what is stored on the customer.
                                        String fonelimpo = edtTelefone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                                        // Searches by phone only while the CPF field is empty;
                                        // once a CPF is typed, a fixed non-phone argument is
                                        // passed instead.
                                        if (edtCPF.getText().toString().equals("")) {
    						            listaClientes = new ControleCliente().getCliente(fonelimpo,"");
                                        } else {
    						            listaClientes = new ControleCliente().getCliente("*-","");
                                        }
								        // Only the first match is used.
								        if(listaClientes.size() > 0) {
                                            final Cliente encontrado = listaClientes.get(0);

                                            // The view updates and the swap of cliente are posted
                                            // to the main thread, because views may only be
                                            // changed there.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    cliente = encontrado;
                                                    edtCPF.setText(cliente.get_CPF());
                                                    edtNome.setText(cliente.get_Nome());

                                                }
                                            });
                                        }else {
                                            // When nothing matches and cliente has no ID yet, it
                                            // is filled from the current fields and given ID 0, so
                                            // the open button still has an ID to send.
                                            if(cliente.get_ID().equals("")) {
                                                cliente.set_Nome(edtNome.getText().toString());
                                                cliente.set_CPF(edtCPF.getText().toString());
                                                cliente.set_Telefone(edtTelefone.getText().toString());
                                                cliente.set_ID(0);

                                            }

                                        }

                                    } catch (Exception erro) {
                                        // Lookup failures are only logged; the fields keep what
                                        // the user typed.
                                        Log.e("getCliente",String.valueOf(erro.getMessage()));

                                    }
                                }

                            };
                            // Runs the lookup off the UI thread so the focus change is not blocked
                            // by the database query.
                            thread.start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

        edtCPF.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // Strips the mask before validating, the same way the button handler does.
                    String cpf = edtCPF.getText().toString().replace(".", "");
                    cpf = cpf.replace("-", "");
                    // Only a valid CPF triggers the lookup; an invalid one turns the text red and
                    // returns.
                    if (ValidaCPF.isCPF(cpf)) {
                        edtCPF.setTextColor(Color.BLACK);
                        validCPF = true;
                        try {

                            // Look up the client by CPF in the background
                            Thread thread = new Thread() {

                                @Override
                                public void run() {
                                    try {
                                        ArrayList<Cliente> listaClientes;

                                        String cpf = edtCPF.getText().toString().replace(".", "").replace("-", "");
                                        // The phone counts as empty while it holds only the prefilled area code
                                        String ddd = "(" + MyApp.getParametros().getMod_pda_ddd() + ")";
                                        if (edtTelefone.getText().toString().equals("") || edtTelefone.getText().toString().equals(ddd)) {
                                            // Searches by CPF only when no phone has been typed;
                                            // otherwise a fixed non-CPF argument is passed.
                                            listaClientes = new ControleCliente().getCliente("",cpf);
                                        } else {
                                            listaClientes = new ControleCliente().getCliente("",    "*-");
                                        }
                                        if(listaClientes.size() > 0) {
                                            final Cliente encontrado = listaClientes.get(0);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    cliente = encontrado;
                                                    edtNome.setText(cliente.get_Nome());
                                                    // The found phone is written only if the field is
                                                    // empty or still holds just the area code, so a
                                                    // phone the user typed is never replaced.
                                                    if (edtTelefone.getText().toString().equals("")) {
                                                        edtTelefone.setText(cliente.get_Telefone());
                                                    }
                                                    if (edtTelefone.getText().toString().equals(ddd)) {
                                                        edtTelefone.setText(cliente.get_Telefone());
                                                    }
                                                }
                                            });
                                        }else {
                                            // Same fallback as in the phone lookup: an ID-less
                                            // cliente takes the field values and ID 0.
                                            if(cliente.get_ID().equals("")) {
                                                cliente.set_Nome(edtNome.getText().toString());
                                                cliente.set_CPF(edtCPF.getText().toString());
                                                cliente.set_Telefone(edtTelefone.getText().toString());
                                                cliente.set_ID(0);

                                            }

                                        }

                                    } catch (Exception erro) {
                                        Log.e("getCliente",String.valueOf(erro.getMessage()));

                                    }
                                }

                            };
                            thread.start();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        edtCPF.setTextColor(Color.RED);
                        validCPF = false;
                        return;
                    }
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 reloads the product menu and id 1 opens the About screen;
        // onOptionsItemSelected switches on these ids.
        menu.add(0,0,0,getResources().getString(R.string.atualizar));
        menu.add(0,1,0,getResources().getString(R.string.sobre));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Intent it = null;
        switch(item.getItemId()){
            case 0:
                // Closes the keyboard and shows a loading dialog, then fetches the product menu on
                // a background thread.
                funcoes.fecharTecladoVirtual();
                funcoes.dialogNew("", getResources().getString(R.string.carregando_produtos), false, null);
                Thread thread = new Thread() {

                    @Override
                    public void run() {

                        try {

                            ControleProdutoGrupo controleProdutoGrupo = new ControleProdutoGrupo();
                            controleProdutoGrupo.getMenuProdutos();

                            funcoes.dialogAtualizarActivity(new Runnable() {
                                public void run() {
                                    loadTelasHorizontais();
                                }
                            });

                        } catch (Exception e) {
                            Log.e("MenuComandaProdutosActivity.onOptionsItemSelected: ", String.valueOf(e.getMessage()));
                        } finally {
                            // The finally block closes the loading dialog even when fetching the
                            // menu throws.
                            funcoes.dialogEnd();
                        }

                    }

                };
                thread.start();
                break;
            case 1:
                it = new Intent(this, SobreActivity.class);
                startActivityForResult(it, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void loadTelasHorizontais(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            Intent returnIntent = new Intent();
            // If the child returns no data, as on a cancel, the exception is caught and logged,
            // and this screen stays open.
            returnIntent.putExtra("mesa", (Res_Mesas) data.getExtras().get("mesa"));
            // Hands the table returned by the product menu back to this screen's caller, then
            // closes.
            setResult(RESULT_OK, returnIntent);
            finish();
        }catch(Exception e){
            Log.e("MenuPrincipalActivity.onActivityResult", String.valueOf(e.getMessage()));
        }
    }

}
