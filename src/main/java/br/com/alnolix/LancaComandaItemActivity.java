/*
 * Builds one order line for a table or tab. It takes the product and table passed in the Intent,
 * fills a Res_Mesas_Itens, lets the user step the quantity through whole numbers or allowed unit
 * fractions, pick optionals and type a note across swipeable pages, then adds the line to the
 * table's movements and returns the table to the caller. Fractions below 1.00 are tied to a group
 * number (agrup_UN), so several fractional items make up one unit, and qtPermitida limits which
 * fractions fit the group still open. After each change, quantity, group, surcharge, total and
 * button text are recomputed together from the shared fields qt and item.
 */
package br.com.alnolix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.UnderlinePageIndicator;

import controle.componentes.Funcoes;
import controle.componentes.ListViewOpcionaisAdapter;
import controle.componentes.ViewPagerAdapter;
import controle.entidade.MyApp;

import entidade.Est_Produtos;
import entidade.Res_Mesas;
import entidade.Res_Mesas_Itens;
import entidade.Res_Mesas_Itens_Opcionais;
import entidade.Res_Opcionais;
import entidade.Res_Parametros;
import entidade.Res_Unidades;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LancaComandaItemActivity extends Activity 
{
    private Res_Mesas mesa;
    private Est_Produtos produto;
    private ViewPager pager;
    private Funcoes funcoes;
    //-------------------------------------------------------
    private ArrayList<View> telas = new ArrayList<View>();
    /**
     * The line being built; it is added to the table's movements only when confirm is pressed.
     */
    Res_Mesas_Itens item = new Res_Mesas_Itens();
    /**
     * Current quantity: whole numbers step by 1.00, and values below 1.00 are unit fractions. It
     * is copied into item through item.setQtdade after each change.
     */
    private double qt = 1.00;
    /**
     * Unit quantities the minus and plus buttons may move to; filled once in onCreate.
     */
    private ArrayList<Double> qtPermitida = new ArrayList<Double>();

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        funcoes = new Funcoes(this);
        funcoes.setTitleConfig("", true);
        setContentView(R.layout.activity_lanca_comanda_item);
        funcoes.fecharTecladoVirtual();
        
        // The progress dialog opened here is closed in the finally block, so it also goes away
        // when building the layout fails.
        funcoes.dialogNew(getResources().getString(R.string.appName),
        		          getResources().getString(R.string.opcionais),
        		          true,
        		          null);

        // Both extras are read directly: mesa for the title right below, and produto throughout
        // the screen.
        produto = (Est_Produtos) getIntent().getSerializableExtra("produto");
        mesa = (Res_Mesas) getIntent().getSerializableExtra("mesa");

    	if (MyApp.getModulo() == MyApp.Modulo.MESA)
    		funcoes.setTitleConfig(getResources().getString(R.string.lanca_comanda_mesa)+" "+mesa.getNumero(), false);
    	else
       		funcoes.setTitleConfig(getResources().getString(R.string.lanca_comanda_comanda)+" "+mesa.getNumero(), false);

        try 
        {
			item.setDh_Emissao(new Date());
	        item.setId_Produto(produto.getId());
	        item.setNome_Produto(produto.getNome());
	        item.setVlr_Unit(produto.getPrc_Venda());
	        item.setId_Garcom(MyApp.getGarcom().getId());
	        item.setProduto(produto);

			//Coloca no array a produção da quantidade fracionada do produto com maior valor agora.
			if (mesa.getAbertoItem() && mesa.getMesas_Movtos().getAgrupAberto(0.00))
			{
				int id_Agrup = mesa.getMesas_Movtos().getIdAgrup();
				double qtAgrup = mesa.getMesas_Movtos().getQtAgrup(id_Agrup);
				double ult_qtd = mesa.getMesas_Movtos().getUltQtd(id_Agrup);
				// Example: the open group already holds 0.5 of a unit, so completar is 0.5. A 0.25
				// unit passes with remainder 0 and so does a 0.5 unit, while a 1.00 unit gives
				// IEEEremainder 0.5 and is left out.
				double completar = 1.00 - qtAgrup;
				for (Res_Unidades un : produto.getUnidades())
	        	{
					// The tolerance absorbs floating remainders that come out just above zero or
					// just below the unit instead of exactly zero.
					if (Math.abs(Math.IEEEremainder(completar, un.getQtdade())) <= 0.001)
					{
		        		qtPermitida.add(un.getQtdade());
						//Só altera a quantidade do item se qt for maior ou igual a 1.00
						// It takes the last item's fraction, or this unit when the last item is
						// outside the group (ult_qtd 0).
				        if (qt >= 1.00)
				        {
				            item.setUnidades(un);
				            qt = (ult_qtd > 0) ? ult_qtd : un.getQtdade();
				        }
						// Runs for each fitting unit; when qt is below 1.00 and the unit requires
						// a whole unit, this puts the item in the open group's id.
						addAgrup_UN();
					}
	        	}
			}
			
			//Se não existe nenhuma unidade fracionada já produzida então é possível usar qualquer fração do produto.
			if (qtPermitida.size() == 0)
				for (Res_Unidades un : produto.getUnidades())
					qtPermitida.add(un.getQtdade());
	        
	        item.setQtdade(qt); //Somente depois de verificar as possibilidades de fracionamento
	        
	        // The pages must exist before setTotalItem and setBtFinalizar run, because both read
	        // their views from telas.
	        loadTelasHorizontais();
	        
	        setTotalItem();
	        //------------------------------
	        setBtFinalizar();
		} 
        catch (Exception e) 
        {
			// Errors are logged and shown, but the activity stays open.
			Log.e("onCreate", String.valueOf(e.getMessage()));
            funcoes.msgErroDetalhes(getResources().getString(R.string.problemas_contrucao_layout),
					                e.getMessage(),
					                getResources().getString(R.string.appName),
					                null);
		}
        finally
        {
        	funcoes.dialogEnd();
        }
    }

    private void loadTelasHorizontais() throws Exception 
    {
        // Builds the pages in the order the rest of the class relies on and attaches them to the
        // pager and its underline indicator. The optionals button on the details page starts
        // hidden and is shown only by ConfiguraTelaOpcionais.
        pager = (ViewPager) findViewById(R.id.viewpagerComandaItem);
        pager.setPageMargin(80);
        

        //TELA DETALHES DO PRODUTO****************************************************
        telas.add(View.inflate(this, R.layout.viewpager_item_comanda_produto, null));
        ConfiguraTelaDetalhe(telas.get(0));
        ((Button)telas.get(0).findViewById(R.id.buttonOpcionais)).setVisibility(View.INVISIBLE);

        //TELA DE OPCIONAIS DO PRODUTO************************************************
        if (produto.getOpcionais().size() > 0)
        	ConfiguraTelaOpcionais();

        //TELA DE OBSERVAÇÕES*********************************************************
        telas.add((LinearLayout) View.inflate(this, R.layout.viewpager_item_comanda_observacao, null));
        
        // Each page has its own finish button, and all of them share the same confirm logic.
        Button btFinalizar = (Button)telas.get(telas.size()-1).findViewById(R.id.buttonItemComandaFinalizar);
 		btFinalizar.setOnClickListener(OnClickConfirmar());

        //*****************************************************************************

        ViewPagerAdapter adapterViewPager = new ViewPagerAdapter(telas, telas.size());

        UnderlinePageIndicator indicator = (UnderlinePageIndicator)findViewById(R.id.indicatorComandaItem);
        
        pager.setAdapter(adapterViewPager);
        indicator.setViewPager(pager);

        setTotalItem();
        
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
        	public void onPageScrolled(int pageEsq, float positionOffset, int positionOffsetPixels) 
        	{}

        	public void onPageScrollStateChanged(int state) 
        	{}

        	public void onPageSelected(int position) 
        	{
	        	if (position == (telas.size() - 1)) //Abriu a Landing Page para as observações
	        	{
	        		//Força exibir o teclado virtual.
	        		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	        	}
	        	else
	        	{
	        		//Esconde o teclado virtual se uma das outras telas estão ativas.
	        		new Funcoes(LancaComandaItemActivity.this).fecharTecladoVirtual();
	        		
	        		//Remover o foco do EditText que contenha o cursor.
	        		TextView txt = ((TextView) telas.get(telas.size() - 1).findViewById(R.id.editObservacao));
	    	        // Hiding by the note field's window token takes the keyboard away even while
	    	        // that field still holds focus. The soft input mode set next keeps it hidden
	    	        // on these pages.
	    	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	        imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
	    	        //Esconder o teclado virtual
	    	        LancaComandaItemActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        	}
        	}
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        menu.add(Menu.NONE, 1, 0, getResources().getString(R.string.sobre));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Id 1 matches the only menu item added in onCreateOptionsMenu.
        switch (item.getItemId()) 
        {
	        case 1: //Sobre
	            Intent itSobre = new Intent(this, SobreActivity.class);
	            startActivityForResult(itSobre, 0);
	            break;
        }
        return super.onOptionsItemSelected(item);
    }

	// ========================================================
	private void ConfiguraTelaDetalhe(View tela) throws Exception 
	{
		TextView txtProdutoCodigo = (TextView) tela.findViewById(R.id.textProdutoCodigo);
		EditText editNome = (EditText) tela.findViewById(R.id.editProdutoNome);
		EditText editQtdade = (EditText) tela.findViewById(R.id.editProdutoQtdade);

		txtProdutoCodigo.setText(getResources().getString(R.string.produto_gtim) + produto.getGtin());
		editNome.setText(produto.getNome());
		String nome_qt;
		// A fraction shows the unit's name from the product, and a whole quantity shows a grouped
		// number with no decimals, e.g. 1.00 as 1.
		if (qt < 1.00)
			nome_qt = produto.getNomeByQtdade(qt);
		else
			nome_qt = String.format(java.util.Locale.getDefault(), "%,.0f", qt);
		
		editQtdade.setText(nome_qt);

		Button btMais = (Button) tela.findViewById(R.id.buttonQtdadeMais);
		Button btMenos = (Button) tela.findViewById(R.id.buttonQtdadeMenos);

		btMais.setOnClickListener(new View.OnClickListener() 
		{
	
			public void onClick(View v)
			{
				OnClickMais();
			}
		});

		btMenos.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				OnClickMenos();
			}
		});

		Button btFinalizar = (Button)tela.findViewById(R.id.buttonItemComandaFinalizar);
		btFinalizar.setOnClickListener(OnClickConfirmar());

	}

	// ========================================================
	private LinearLayout ConfiguraTelaOpcionais() throws Exception 
	{
        // Inserted right after the details page, so it sits at index 1 and the note page moves to
        // index 2; telaPosition keeps that index for the button.
        LinearLayout tela = (LinearLayout) View.inflate(this, R.layout.viewpager_item_comanda_opcionais, null);
    	telas.add(tela);
    	final int telaPosition = telas.size() - 1;  //Tela de opcionais em index = 1

        Button btOpcionais = (Button) telas.get(0).findViewById(R.id.buttonOpcionais);
        btOpcionais.setVisibility(View.VISIBLE);
        btOpcionais.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                pager.setCurrentItem(telaPosition);
            }
        });

        Button btFinalizar = (Button)telas.get(telaPosition).findViewById(R.id.buttonItemComandaFinalizar);
		btFinalizar.setOnClickListener(OnClickConfirmar());

	    ListView list = (ListView)tela.findViewById(R.id.listOpcionais);

		list.setAdapter(new ListViewOpcionaisAdapter(this,
	                                                 produto.getOpcionais()));
    	return tela;
	}

	// ========================================================
    private View.OnClickListener OnClickConfirmar()
    {
    	// Each call makes a new listener. On click it stores the note and adds the item to the
    	// table; when the larger-value parameter is on, it also levels the unit price inside every
    	// fraction group before returning the table.
    	View.OnClickListener ret = new View.OnClickListener()
    	{
			public void onClick(View v) 
			{
				try 
				{
					//Esconde o teclado ;)
					new Funcoes(LancaComandaItemActivity.this).fecharTecladoVirtual();

					EditText editObs;

					//Tela 2 é a das observações
					if (produto.getOpcionais().size() > 0)
					    editObs = (EditText)telas.get(2).findViewById(R.id.editObservacao);
					else
					    editObs = (EditText)telas.get(1).findViewById(R.id.editObservacao);

					// Line breaks are stored as ## in the note.
					item.setObservacao(editObs.getText().toString().replace("\n", "##"));

					mesa.getMesas_Movtos().addItens(item);
			        					
    				if (MyApp.getParametros().isMaior_valor())
    				{
    					// agrup remembers the last group seen, so consecutive items of one group
    					// trigger setVlr_Unitario once, and items with group 0 are skipped.
    					// Example: groups 2, 2, 3 call it for 2 and then for 3.
    					int agrup = 0;
    					for (Res_Mesas_Itens itm : mesa.getMesas_Movtos().getMesas_Itens())
    					{
    						if (itm.getAgrup_UN() != 0)
    							if (agrup != itm.getAgrup_UN())
    							{
    								agrup = itm.getAgrup_UN();
    								setVlr_Unitario(agrup);
    							}
    					}
    				}

					// The caller receives the updated table and the product's size id.
					Intent it = new Intent();
					it.putExtra("mesa", mesa);
					it.putExtra("tamanho", item.getProduto().getId_tamanho());
					setResult(RESULT_OK, it);
					
					finish();
				} 
				catch (Exception e) 
				{
					// The error is shown, and its OK closes the screen without setResult, so the
					// caller receives RESULT_CANCELED.
					Log.e("OnClickConfirmar", String.valueOf(e.getMessage()));
					funcoes.msgErroDetalhes(getResources().getString(R.string.erro_definicao_produto),
							                e.getMessage(),
							                getResources().getString(R.string.appName),
							                new DialogInterface.OnClickListener()
							                {
							                	public void onClick(DialogInterface dialog, int which)
							                	{
							                		LancaComandaItemActivity.this.finish();
							                	}
							                });
				}
			}
    	};

    	return ret;
    }
    
	// ========================================================
    private void OnClickMenos()
    {
        // Whole quantities above 1.00 drop by one. At 1.00 or below, the quantity moves to the
        // largest allowed unit fraction smaller than qt, and everything stays unchanged when none
        // is smaller. Example with allowed fractions 0.5 and 0.25: 2 → 1, 1 → 0.5, 0.5 → 0.25, and
        // 0.25 stays.
        try 
        {
        	//Sai do fracionamento e vai diminuindo a qtdade conforme o permitido
            EditText editQtdade = ((EditText) telas.get(0).findViewById(R.id.editProdutoQtdade));

    		String exibe = "";
        	if ((qt <= 1.00) && (produto.getUnidades().size() > 0))
        	{
        		double menorCorrente = 0.00;
            	for (Res_Unidades unidades: produto.getUnidades())
            	{
            		for (Double qtPerm : qtPermitida)
            		{
            			// item's unit is set each time a fraction beats the current best, so after
            			// the loops item holds the largest fitting fraction. The break only leaves
            			// the inner loop.
            			if ((qtPerm == unidades.getQtdade()) &&
            			    (unidades.getQtdade() < qt) && 
                    	    (menorCorrente < unidades.getQtdade()))
                    	{
                    	    menorCorrente = unidades.getQtdade();
                    	    exibe = unidades.getNome();
                			item.setUnidades(unidades);
                 			break;
                    	}
            		}
            	}
            	if ((menorCorrente > 0.00) && (menorCorrente < qt))
            		qt = menorCorrente;
            	else
            		return;
        	}
        	else if (qt > 1.00)
        		qt -= 1.00;

        	// Whole values print with no decimals; a fraction without a unit name falls back to
        	// two decimals.
        	if (qt >= 1.00)
        		exibe = String.format(java.util.Locale.getDefault(), "%.0f", qt);
        	else if (exibe.equals(""))
        		exibe = String.format(java.util.Locale.getDefault(), "%.2f", qt);

        	item.setQtdade(qt);
        	
            editQtdade.setText(exibe, TextView.BufferType.EDITABLE);

			//Soma a quantidade de fração unitária
            try
			{
				// Group errors here are only logged, so the quantity change still goes through and
				// the total is updated.
				addAgrup_UN();
			}
            catch (Exception e)
			{
				Log.e("addAgrup_UN", String.valueOf(e.getMessage()));
			}
            
			// The surcharge is recomputed before the total because setTotalItem adds item's
			// vlr_Acresc.
			setVlr_Acrescimo();
            setTotalItem();
            setBtFinalizar();
        }
        catch (Exception e) 
        {
			Log.e("OnClickMenos", String.valueOf(e.getMessage()));
	        funcoes.msgErroDetalhes(getResources().getString(R.string.erro_definicao_produto),
	        		                e.getMessage(),
	        		                getResources().getString(R.string.appName),
	        		                null);
		}
    }
    
	// ========================================================
    private void OnClickMais()
    {
        // Whole quantities rise by one. A fraction moves to the smallest allowed fraction above
        // it; with none left, it becomes 1.00 unless a fraction group is open. Example with 0.25
        // and 0.5 allowed and no open group: 0.25 → 0.5 → 1.00 → 2.00.
        try 
        {
            EditText editQtdade = ((EditText) telas.get(0).findViewById(R.id.editProdutoQtdade));
    		String exibe = "";
        	if ((qt < 1.00) && (produto.getUnidades().size() > 0))
        	{
        		// Starting at 1.00 means only fractions below a whole unit can be chosen, and 1.00
        		// remains when none fits.
        		double maiorCorrente = 1.00;
            	for (Res_Unidades unidades: produto.getUnidades())
            	{
            		for (Double qtPerm : qtPermitida)
            		{
            			if ((qtPerm == unidades.getQtdade())&&
        			        (unidades.getQtdade() > qt) && 
                    	    (maiorCorrente > unidades.getQtdade()))
                    	{
                    	    maiorCorrente = unidades.getQtdade();
                    	    exibe = unidades.getNome();
                			item.setUnidades(unidades);
                    	}
            		}
            	}
				//Impedir que seja subindo para frações quando o item já estiver com a fração atual aberta.
        		if (mesa.getAbertoItem()&&mesa.getMesas_Movtos().getAgrupAberto(0.00)&&(maiorCorrente >= 1.00))
        			return;
        		else
        			qt = maiorCorrente;
        	}
        	else if (qt >= 1.00)
        		qt += 1.00;

        	if (qt >= 1.00)
        		exibe = String.format(java.util.Locale.getDefault(), "%.0f", qt);
        	else if (exibe.equals(""))
        		exibe = String.format(java.util.Locale.getDefault(), "%.2f", qt);

        	item.setQtdade(qt);
        	
            editQtdade.setText(exibe, TextView.BufferType.EDITABLE);

			//Soma a quantidade de fração unitária
			addAgrup_UN();
			// These updates run only if addAgrup_UN above did not throw. Unlike in OnClickMenos,
			// its errors here go to the error dialog and leave the total and button text as they
			// were.
			setVlr_Acrescimo();
            setTotalItem();
            setBtFinalizar();
        }
        catch (Exception e) 
        {
			Log.e("OnClickMais", String.valueOf(e.getMessage()));
	        funcoes.msgErroDetalhes(getResources().getString(R.string.erro_definicao_produto),
	        		                e.getMessage(),
	        		                getResources().getString(R.string.appName),
	        		                null);
		}
    }
    
	// ========================================================
    /**
     * Define o mesmo vlr_unit para todos os itens do agrupamento.
     * Sempre conforme o maior valor e nunca será necessário repetir o agrup_UN para essa finalidae.
     */
	private void setVlr_Unitario(int agrup)
	{
		// Example: group members priced 10.00 and 14.00 both end at 14.00; with no member, nothing
		// is written.
		double maior = 0.00;
		for (Res_Mesas_Itens itm: mesa.getMesas_Movtos().getMesas_Itens())
			if (itm.getAgrup_UN() == agrup)
				if (maior < itm.getVlr_Unit())
					maior = itm.getVlr_Unit();

		for (Res_Mesas_Itens itm: mesa.getMesas_Movtos().getMesas_Itens())
			if (itm.getAgrup_UN() == agrup)
				itm.setVlr_Unit(maior);
	}

	// ========================================================
	private void setBtFinalizar() throws Exception
	{
		// Only the details page's button is relabelled. With an open item, the text turns to next
		// when getAgrupAberto reports the group still open for this quantity; otherwise any
		// quantity below 1.00 shows next.
		Button btConf = ((Button) telas.get(0).findViewById(R.id.buttonItemComandaFinalizar));
		btConf.setText(getResources().getString(R.string.confirmar));
		
		if (mesa.getAbertoItem())
		{
			if (mesa.getMesas_Movtos().getAgrupAberto(item.getQtdade()))
			    btConf.setText(getResources().getString(R.string.proximo));
		}
		else
		{
			if (item.getQtdade() < 1.00)
			    btConf.setText(getResources().getString(R.string.proximo));
		}
	}

	// ========================================================
	/**
	 * Verifica se o item atualmente é parte um agrupamento de unidades fracionada. Retorna esse agrupamento e se for
	 * um agrupamento novo então fará.
	 */
	private int addAgrup_UN() throws Exception
	{
		// id 0 means no group. A quantity below 1.00 gets a group unless its unit says it does not
		// require a whole unit, and with no unit chosen a group is required. Example: qt 0.5 with
		// an open group numbered 4 gives 4, an open item with no open group gives 5, and no open
		// item gives 1.
		int id = 0;
		boolean exige_1_un = true;
		
		if (item.getUnidades() != null)
			exige_1_un = item.getUnidades().isExigir_1_un();
	
		if ((this.qt < 1.00)&&
			exige_1_un)
		{
			if (mesa.getAbertoItem())
			{
				if (mesa.getMesas_Movtos().getAgrupAberto(0.00)) //Será no agrupamento aberto se um item adicional for repetido
				{
					id = mesa.getMesas_Movtos().getIdAgrup();
				}
				else //Será no próximo agrupamento, caso seja o agrupamento aberto ele será exibido e avisado sobre isso
				  id = mesa.getMesas_Movtos().getIdAgrup() + 1;
			}
			else
				id = 1;
		}

		item.setAgrup_UN(id);

		if (id >= 1)
			setVlr_Acrescimo();

		return id;
	}

	// ========================================================
	public void addOpcionaisItem(Res_Mesas_Itens_Opcionais opcional, Boolean adiciona) throws Exception 
	{
		if (!adiciona) //Devemos REMOVER o item e depois atualizar sua quantidade através de setQtdadeOpcionais(int)
		{
			for (Res_Mesas_Itens_Opcionais op : this.item.getOpcionais())
				if (op.getId() == opcional.getId())
					{
					// Leaving the loop right after the removal stops the for-each from going on
					// over the list it just changed; only the first optional with a matching id is
					// removed.
					item.getOpcionais().remove(op);
					break;
					}
		}
		else //adiciona
		{
			item.addOpcionais(opcional);
		}
		
		// Either way, the surcharge is rebuilt from the remaining optionals.
		setVlr_Acrescimo();
	}

	// ========================================================
	public void setQtdadeOpcionais(int opcional_Id, double qtdade) throws Exception
	{
		// Every optional with that id gets the new quantity, not only the first.
		if (item.getOpcionais().size() > 0)
			for (Res_Mesas_Itens_Opcionais op: item.getOpcionais())
        		if (op.getId() == opcional_Id)
					op.setQtdade(qtdade);
        
		setVlr_Acrescimo();
	}

	// ========================================================
	public void setTotalItem() throws Exception
	{
		// At least two pages must exist. The same total is written to the details page and to page
		// 1, which is the optionals page or, without optionals, the note page.
		EditText editTotalItem = (EditText)telas.get(0).findViewById(R.id.editTotalComandaItem);
		EditText editTotalItemOpc = (EditText)telas.get(1).findViewById(R.id.editTotalComandaItem);
		
		double totalItem;
		// For a fraction the discount is taken per unit before scaling; for whole quantities it is
		// taken once. Example with price 40.00, discount 2.00 and surcharge 3.00: qt 0.5 gives 0.5
		// × 38 + 3 = 22.00, and qt 2 gives 80 − 2 + 3 = 81.00.
		if (qt<1.00)
	        totalItem = qt * (produto.getPrc_Venda() - item.getVlr_Desc()) + item.getVlr_Acresc();
		else
		    totalItem = (qt * produto.getPrc_Venda()) - item.getVlr_Desc() + item.getVlr_Acresc();
        
	    editTotalItem.setText(getResources().getString(R.string.moeda_simb) + 
										       String.format("%,.2f", totalItem));
	    editTotalItemOpc.setText(getResources().getString(R.string.moeda_simb) + 
				   						   	       String.format("%,.2f", totalItem));
	}

	// ========================================================
	private void setVlr_Acrescimo() throws Exception
	{
		// vlr_Maior stays 0.00 unless the larger-value parameter is on, an item is open and its
		// fraction group is open.
		double vlr_Maior = 0.00;
		
		//É possível pegar o maior valor para todo o agrupamento de quantidades fracionadas
		Res_Parametros param = MyApp.getParametros();

		if (param.isMaior_valor())
			if (mesa.getAbertoItem() && mesa.getMesas_Movtos().getAgrupAberto(0.00))
			{
				// Every item already in that group gets the group's highest unit price and has its
				// surcharge recomputed.
				int id = mesa.getMesas_Movtos().getIdAgrup();
				if (id > 0) //0 é sem agrupamento
				{
					vlr_Maior = mesa.getMesas_Movtos().getVlrMaior(id); //Pega o vlr_Unit do maior item de agrupamento

					// This item is counted for the maximum only when it is in the open group; it
					// joins the item list on confirm. The loop below updates items already launched.
					if ((item.getAgrup_UN() == id) && (vlr_Maior < item.getVlr_Unit()))
						vlr_Maior = item.getVlr_Unit();

					//Seta o maior valor de todo o agrupamento para que o acrescimo seja baseado nesse valor também
					for (Res_Mesas_Itens item_for : mesa.getMesas_Movtos().getMesas_Itens())
						if (item_for.getAgrup_UN() == id)
						{
							item_for.setVlr_Unit(vlr_Maior);
							setVlr_Acrescimo(item_for, vlr_Maior);
						}
				}
			}
				
		//Qualquer outro argurpamento ou da mesa normal => não muda o valor da variável vlr_Maior, mantém como planejado: "0.00"
		setVlr_Acrescimo(item, vlr_Maior);
	}

	// ========================================================
	private double setVlr_Acrescimo(Res_Mesas_Itens itemAcres, double vlr_Maior) throws Exception
	{
		// Sums each optional's value. The value is multiplied by the optional's own quantity when
		// its product definition has Req_Qtdade, then by the item quantity when it has
		// Mult_Qtdade_Prod. Example: value 2.00, optional quantity 3, item quantity 0.5, both
		// flags on: 2 × 3 × 0.5 = 3.00.
		double vlr_acrescimo = 0.00;
			
		// An optional whose id is not among the optionals of itemAcres's product adds its value
		// once, not multiplied.
		for (Res_Mesas_Itens_Opcionais opcionais: itemAcres.getOpcionais())
		{
			boolean Req_Qtdade = false;
			boolean Mult_Qtdade_Prod = false;
			for (Res_Opcionais op: itemAcres.getProduto().getOpcionais())
			{
				// Optionals are matched by getOpcionais_Id against the product's optional ids.
				if (op.getId() == opcionais.getOpcionais_Id())
				{
					Req_Qtdade = op.getReq_Qtdade();
					Mult_Qtdade_Prod = op.getMult_Qtdade_Prod();
					break;
				}
			}
			
			double vlr_opcional;
			if (Req_Qtdade)
			    vlr_opcional = (opcionais.getValor() * opcionais.getQtdade());
			else
			    vlr_opcional = opcionais.getValor();

			//Respeita se deve ou não ser multiplicado
			if (Mult_Qtdade_Prod)
				vlr_opcional = vlr_opcional * itemAcres.getQtdade();

			vlr_acrescimo += vlr_opcional;
		}
			
		double diferenca = 0.00;

		itemAcres.setVlr_Acresc(vlr_acrescimo + diferenca);
		
		return 0.00;
	}
}
