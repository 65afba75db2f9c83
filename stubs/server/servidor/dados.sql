-- Stand-in for the data of the restaurant's DataSnap server: a small restaurant, loaded by
-- servidor.ServidorDataSnap after schema.sql. Waiter 1 (login 1) has password 123.
INSERT INTO GARCONS VALUES (1, 'João Silva', '1', '123'), (2, 'Maria Souza', '2', '456'), (3, 'Pedro Santos', '3', '789');
INSERT INTO PARAMETROS VALUES (1, 10.00, 10.00, 'N', 'S', 'S', 'N', 'C', 0.00, 'N', 'N', 'N', 'N', 'N', 'N', 'N',
  'N', 'N', 'S', 'N', 'N', '11', '1.0');
INSERT INTO PDAS (ID, IMEI) VALUES (1, 'pda-balcao');
INSERT INTO AREAS VALUES (1, 'Salão'), (2, 'Varanda');
INSERT INTO MESAS VALUES (1, '1', 1), (2, '2', 1), (3, '3', 1), (4, '4', 1), (5, '5', 1), (6, '10', 2), (7, '11', 2), (8, '12', 2);
INSERT INTO COMANDAS VALUES (101, '101'), (102, '102'), (103, '103'), (104, '104');
INSERT INTO GRUPOS VALUES (1, 0, 'Bebidas'), (2, 0, 'Pratos'), (3, 1, 'Cervejas');
INSERT INTO DEPARTAMENTOS VALUES (1, 'Cozinha', 'S'), (2, 'Bar', 'N');
INSERT INTO PRODUTOS VALUES
  (1, '7894900011517', 'Refrigerante Lata', 6.00, 1, 2, 0),
  (2, '7891991010856', 'Água Mineral', 4.00, 1, NULL, 0),
  (3, '7891149103102', 'Cerveja Long Neck', 9.50, 3, 2, 0),
  (4, '7891149200504', 'Cerveja 600ml', 15.00, 3, 2, 0),
  (5, '0001', 'Filé à Parmegiana', 68.00, 2, 1, 0),
  (6, '0002', 'Pizza Grande', 80.00, 2, 1, 3),
  (7, '0003', 'Pizza Média', 60.00, 2, 1, 2),
  (8, '0004', 'Porção de Batata', 32.00, 2, 1, 0),
  (9, '0005', 'Suco Natural', 10.00, 1, 2, 0),
  (10, '0006', 'Pudim', 14.00, 2, 1, 0);
INSERT INTO UNIDADES VALUES (1, 6, '1/2', 0.5, 'S'), (2, 6, '1/4', 0.25, 'S'), (3, 7, '1/2', 0.5, 'S'), (4, 8, 'Meia', 0.5, 'N');
INSERT INTO OPCIONAIS VALUES (1, 5, 'Sem cebola', 'N', 'N', 0), (2, 5, 'Arroz extra', 'S', 'N', 5.00),
  (3, 8, 'Cheddar e bacon', 'N', 'S', 8.00), (4, 9, 'Sem açúcar', 'N', 'N', 0), (5, 9, 'Com gelo', 'N', 'N', 0);
INSERT INTO IMPRESSORAS VALUES (1, 'Caixa', 'USB001', 'TERMICA'), (2, 'Cozinha', '192.168.0.50:9100', 'REDE');
INSERT INTO CLIENTES VALUES (1, 'Ana Paula Oliveira', '52998224725', '11987654321'), (2, 'Carlos Pereira', '11144477735', '21998765432');
INSERT INTO FORMAS_PAGTO VALUES (1, 'Dinheiro'), (2, 'Cartão de Crédito'), (3, 'Cartão de Débito'), (4, 'PIX');
INSERT INTO ETAPAS VALUES (1, 1, 'Preparo'), (2, 2, 'Pronto'), (3, 3, 'Entrega');
-- Open: tables 1, 3 (check printed) and 10, tabs 101 (client Ana, at table 5) and 102. Table 2's account is closed.
INSERT INTO MOVTOS (ID, MODULO, ID_CONTA, ABERTO, QTD_PESSOAS, NUMERO_MESA, ID_CLIENTE, NOME_CLIENTE, CPF_CNPJ, TELEFONE, DH_ABERTURA) VALUES
  (1, 'M', 1, 'S', 2, '', NULL, '', NULL, NULL, DATEADD(MINUTE, -60, LOCALTIMESTAMP)),
  (2, 'M', 3, 'S', 4, '', NULL, '', NULL, NULL, DATEADD(MINUTE, -90, LOCALTIMESTAMP)),
  (3, 'M', 6, 'S', 2, '', NULL, '', NULL, NULL, DATEADD(MINUTE, -30, LOCALTIMESTAMP)),
  (4, 'M', 2, 'N', 3, '', NULL, '', NULL, NULL, DATEADD(MINUTE, -240, LOCALTIMESTAMP)),
  (5, 'C', 101, 'S', 1, '5', '1', 'Ana Paula Oliveira', '52998224725', '11987654321', DATEADD(MINUTE, -45, LOCALTIMESTAMP)),
  (6, 'C', 102, 'S', 1, '', NULL, '', NULL, NULL, DATEADD(MINUTE, -20, LOCALTIMESTAMP));
INSERT INTO ITENS (ID, ID_MOVTO, ID_LANC, ID_PRODUTO, ID_GARCOM, QTDADE, VLR_UNIT, VLR_ACRESC, ID_AGRUP_FRAC, ID_PDA, ID_PDA_LANC,
  ID_IMPRESSAO, ENTREGUE, ID_ETAPA, CONCLUIDO, DH_EMISSAO) VALUES
  (1, 1, 1, 3, 1, 2, 9.50, 0, 0, 1, '001 seed-1', 0, 'S', 3, 'N', DATEADD(MINUTE, -55, LOCALTIMESTAMP)),
  (2, 1, 1, 5, 1, 1, 68.00, 5.00, 0, 1, '001 seed-1', 0, 'N', 1, 'N', DATEADD(MINUTE, -55, LOCALTIMESTAMP)),
  (3, 2, 2, 6, 2, 0.5, 80.00, 0, 1, 1, '001 seed-2', 1, 'S', 3, 'S', DATEADD(MINUTE, -85, LOCALTIMESTAMP)),
  (4, 2, 2, 6, 2, 0.5, 80.00, 0, 1, 1, '001 seed-2', 1, 'S', 3, 'S', DATEADD(MINUTE, -85, LOCALTIMESTAMP)),
  (5, 2, 2, 1, 2, 4, 6.00, 0, 0, 1, '001 seed-2', 1, 'S', 3, 'S', DATEADD(MINUTE, -85, LOCALTIMESTAMP)),
  (6, 3, 3, 9, 3, 2, 10.00, 0, 0, 1, '001 seed-3', 0, 'N', 3, 'N', DATEADD(MINUTE, -25, LOCALTIMESTAMP)),
  (7, 4, 4, 2, 1, 1, 4.00, 0, 0, 1, '001 seed-4', 0, 'S', NULL, 'N', DATEADD(MINUTE, -230, LOCALTIMESTAMP)),
  (8, 5, 5, 8, 1, 1, 32.00, 8.00, 0, 1, '001 seed-5', 0, 'N', 2, 'N', DATEADD(MINUTE, -40, LOCALTIMESTAMP)),
  (9, 5, 5, 4, 1, 2, 15.00, 0, 0, 1, '001 seed-5', 0, 'N', 3, 'N', DATEADD(MINUTE, -40, LOCALTIMESTAMP)),
  (10, 5, 6, 1, 2, 1, 6.00, 0, 0, 1, '001 seed-6', 0, 'S', 3, 'S', DATEADD(MINUTE, -35, LOCALTIMESTAMP)),
  (11, 6, 7, 10, 3, 1, 14.00, 0, 0, 1, '001 seed-7', 0, 'N', 3, 'N', DATEADD(MINUTE, -15, LOCALTIMESTAMP));
INSERT INTO ITENS_OPC (ID, ID_ITEM, ID_OPCIONAL, QTDADE, VALOR) VALUES (1, 2, 2, 1, 5.00), (2, 6, 4, 1, 0), (3, 8, 3, 1, 8.00);
INSERT INTO PAGTOS (ID, ID_MOVTO, ID_FORMA, VALOR, NOME_PESSOA, DH_EMISSAO) VALUES
  (1, 1, 4, 20.00, 'Cliente da mesa 1', DATEADD(MINUTE, -10, LOCALTIMESTAMP)),
  (2, 2, 2, 50.00, 'Cliente da mesa 3', DATEADD(MINUTE, -20, LOCALTIMESTAMP)),
  (3, 5, 1, 10.00, 'Ana Paula Oliveira', DATEADD(MINUTE, -5, LOCALTIMESTAMP));
INSERT INTO IMPRESSOES (ID, ID_MOVTO, ID_IMPRESSORA, NOME_GARCOM, DH_EMISSAO) VALUES (1, 2, 1, 'Maria Souza', DATEADD(MINUTE, -20, LOCALTIMESTAMP));
