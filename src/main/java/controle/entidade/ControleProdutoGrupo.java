/*
 * Builds the product menu tree and the product list from several server queries and publishes both
 * through MyApp. Groups are read first into a tree under a root MenuRaiz node. Products are then
 * added to a list and hung under their group. Units and optional items are finally attached to
 * products found in that list by binary search. The counter cont numbers each node as it is
 * created and is shared by group and product insertion. Each loading step catches and logs its own
 * errors, so a failed query leaves that part empty instead of stopping the rest.
 */
package controle.entidade;

import android.util.Log;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDBXReader;

import controle.componentes.Funcoes;

import entidade.App_MenuProduto;
import entidade.Est_Produtos;
import entidade.Res_Opcionais;
import entidade.Res_Unidades;

import java.util.ArrayList;

public class ControleProdutoGrupo {
    /**
     * Root of the tree; each group with ID_PAI of 0 or less hangs directly here.
     */
    private App_MenuProduto menuProduto;
    /**
     * Holds products in the order the server sends them. findProduto searches it by binary search,
     * so the list must be in ascending id order.
     */
    private ArrayList<Est_Produtos> produtos;
    /**
     * Sequence number given to each new menu node, starting at 1.
     */
    private int cont;

    public ControleProdutoGrupo() {
        this.menuProduto = new entidade.App_MenuProduto(0, 0, "Menu", App_MenuProduto.Tipo.MenuRaiz);
        this.produtos = new ArrayList<Est_Produtos>();
        cont = 1;
    }

    /**
     * The order matters: products need their group nodes to exist, and units and optionals look up
     * products in the list filled by getProdutos. Calling this twice on one instance appends to
     * the same tree and list.
     */
    public void getMenuProdutos() {
        getMenuProduto();
        getProdutos();
        getUnidades();
        getOpcionais();
        MyApp.setMenuProduto(this.menuProduto);
        MyApp.setProdutos(this.produtos);
    }

    private void getMenuProduto() {
        int id, id_Pai;
        String nome;
        try {
            DSRESTConnection conn = Funcoes.getConnection();
            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);

            TDBXReader reader = sm.Grupos();


            // A group is attached only if its parent is already in the tree, so rows must arrive
            // with parents before children.
            while ((reader.next())) {
                id = reader.getValue("ID").GetAsInt32();
                id_Pai = reader.getValue("ID_PAI").GetAsInt32();
                nome = reader.getValue("NOME").GetAsString();

                setMenuProduto(id, id_Pai, nome);
            }
        } catch (Exception ex) {
            Log.e("getMenuProduto", String.valueOf(ex.getMessage()));
        }
    }

    private void getProdutos() {
        int id, id_tamanho;
        String gtin, nome, depto_Nome, depto_Sincronizar;
        double prc_Venda;
        int id_Grupo;
        String nome_grupo;
        Integer depto_Id;

        try {
            DSRESTConnection conn = Funcoes.getConnection();

            DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
            TDBXReader reader = sm.Produtos();

            // Each row has its own try, so a bad product is logged and skipped while the rest
            // still load.
            while ((reader.next())) {
                try {
                    // Department fields are reset for each row so that values from the previous
                    // product never carry over into one whose department columns are null.
                    depto_Id = 0;
                    depto_Nome = depto_Sincronizar = "";
                    id = reader.getValue("ID").GetAsInt32();
                    gtin = reader.getValue("GTIN").GetAsString();
                    nome = reader.getValue("NOME").GetAsString().trim();
                    prc_Venda = reader.getValue("PRC_VENDA").GetAsDouble();
                    id_Grupo = reader.getValue("ID_GRUPO").GetAsInt32();
                    nome_grupo = reader.getValue("NOME_GRUPO").GetAsString();
                    if (!reader.getValue("DEPTO_ID").isNull()) {
                        depto_Id = reader.getValue("DEPTO_ID").GetAsInt32();
                    }
                    // DBX type 1 marks a null value
                    if (reader.getValue("DEPTO_NOME").getDBXType() != 1) {
                        depto_Nome = reader.getValue("DEPTO_NOME").GetAsString();
                    }
                    if (reader.getValue("DEPTO_SINCRONIZAR").getDBXType() != 1) {
                        depto_Sincronizar = reader.getValue("DEPTO_SINCRONIZAR").GetAsString();
                    }

                    gtin = MyApp.RetirarZeroEsquerda(gtin);
                    id_tamanho = reader.getValue("ID_TAMANHO").GetAsInt32();
                    produtos.add(new Est_Produtos(id, gtin, nome, id_Grupo, nome_grupo, prc_Venda, depto_Id, depto_Nome, depto_Sincronizar, id_tamanho));

                    // The product just added is also hung under its group in the menu. If no group
                    // node matches ID_GRUPO, the product stays only in the list.
                    addProdutos(produtos.get(produtos.size() - 1));
                } catch (Exception ex) {
                    Log.e("Erro no produto: " + reader.getValue("NOME").GetAsString(), String.valueOf(ex.getMessage()));
                }
            }
        } catch (Exception ex) {
            Log.e("getProdutos", String.valueOf(ex.getMessage()));
        }
    }

    private void getUnidades() {
        DSRESTConnection conn = Funcoes.getConnection();
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conn);
        TDBXReader reader;

        try {
            reader = sm.Unidades();


            while ((reader.next())) {
                setUnidade(reader.getValue("PRODUTO_ID").GetAsInt32(),
                        reader.getValue("PRODUTO_GRUPO_ESTOQUE").GetAsString(),
                        reader.getValue("UNIDADE_ID").GetAsInt32(),
                        reader.getValue("UNIDADE_NOME").GetAsString(),
                        reader.getValue("UNIDADE_QTDADE").GetAsDouble(),
                        reader.getValue("EXIGIR_1_UN").GetAsString());
            }
        } catch (Exception ex) {
            Log.e("getUnidades", String.valueOf(ex.getMessage()));
        }
    }

    private void getOpcionais() {
        try {
            ArrayList<Res_Opcionais> _opcional = new ArrayList<>();
            ControleOpcionas controleOpcionas = new ControleOpcionas();

            _opcional = controleOpcionas.getOpcionais();
            Est_Produtos produto = new Est_Produtos();
            produto.setId(0);
            // Consecutive optionals of the same product reuse the last lookup; for product ids 5,
            // 5, 7 only two searches run.
            for (Res_Opcionais opcional : _opcional) {
                try {
                    if (opcional.getId_Produto() != produto.getId() || produto.getId() == 0) {
                        produto = findProduto(opcional.getId_Produto());
                    }
                    // A miss in findProduto yields id 0, so optionals for unknown products are
                    // dropped.
                    if (produto.getId() > 0) {
                        produto.addOpcionais(opcional);
                    }
                } catch (Exception ex) {
                    Log.e("ControleProdutoGrupo.getOpcionais.opcional " + String.valueOf(opcional.getId()) + ": ", String.valueOf(ex.getMessage()));
                }
            }
        } catch (Exception ex) {
            Log.e("ControleProdutoGrupo.getOpcionais: ", String.valueOf(ex.getMessage()));
        }
    }

    private void setMenuProduto(int id, int id_Pai, String nome) {
        App_MenuProduto menu;
        try {
            if (id_Pai > 0) {
                menu = findMenuPai(menuProduto, id_Pai);
                if (menu != null) {
                    menu.addItens(new App_MenuProduto(cont, id, id_Pai, nome, App_MenuProduto.Tipo.Grupo));
                }
            } else {
                menuProduto.addItens(new App_MenuProduto(cont, id, id_Pai, nome, App_MenuProduto.Tipo.Grupo));
            }
            // cont advances even when the parent is not found and the group is dropped.
            cont++;
        } catch (Exception ex) {
            Log.e("setMenuProduto", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Depth-first search for the first non-product node whose database id equals id. It skips
     * product nodes and their children, and returns null when nothing matches or an error occurs.
     */
    private App_MenuProduto findMenuPai(App_MenuProduto menu, int id) {
        App_MenuProduto menuRet;
        try {
            if (menu.getTipo() != App_MenuProduto.Tipo.Produto) {
                if (menu.getId_DataBase() == id) {
                    return menu;
                } else if (menu.getItens().size() > 0) {
                    for (App_MenuProduto menuFor : menu.getItens()) {

                        menuRet = findMenuPai(menuFor, id);
                        if (menuRet != null) {
                            return menuRet;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("App_MenuProduto", String.valueOf(ex.getMessage()));
        }
        return null;
    }

    /**
     * findProduto never returns null, so the units of an unknown product are added to a
     * placeholder that is not in the list.
     */
    private void setUnidade(int id_produto, String grupo_nome, int id_unidade, String nome, double qtdade, String exigir_1_un) {
        Est_Produtos produto = findProduto(id_produto);
        if (produto != null) {
            produto.addUnidades(new Res_Unidades(id_unidade, nome, qtdade, exigir_1_un));
        }
    }

    /**
     * Binary search on id over produtos. For example, with ids 3, 8, 12 and a search for 12,
     * middle index 1 holds 8, so esquerda moves to 2, and then index 2 matches. The method never
     * returns null: a miss gives a new product with id 0.
     */
    private Est_Produtos findProduto(int id_produto) {
        Est_Produtos prod;

        int esquerda = 0, direita = produtos.size() - 1;
        while (esquerda <= direita) {
            // This form of the midpoint cannot overflow the way (esquerda + direita) / 2 could.
            int valorMeio = esquerda + (direita - esquerda) / 2;
            if (produtos.get(valorMeio).getId() < id_produto) {
                esquerda = valorMeio + 1;
            } else if (produtos.get(valorMeio).getId() > id_produto) {
                direita = valorMeio - 1;
            } else {
                return produtos.get(valorMeio);
            }
        }
        prod = new Est_Produtos();
        prod.setId(0);
        return prod;
    }

    private void addProdutos(Est_Produtos prod) {
        App_MenuProduto menu;
        menu = findMenuPai(this.menuProduto, prod.getId_Grupo());
        if (menu != null) {
            menu.addItens(new App_MenuProduto(
                    cont,
                    prod.getId(),
                    prod.getNome(),
                    App_MenuProduto.Tipo.Produto,
                    prod.getGtin(),
                    prod.getPrc_Venda(),
                    prod.getUnidades(),
                    prod.getId_tamanho()));
            // cont advances only when the product was placed in the menu.
            cont++;
        }
    }
}
