-- Part vacinacao: the reference rows that the vaccination-calendar jobs read: doses, the strategies (the codes and
-- names of EstrategiaVacinacaoEnum), the routes and sites of application, and the hepatitis B scheme (two doses, the
-- second 30 days after the first) in the calendar of the pregnant woman.
insert into dose_imunobiologico (id, nome, nome_apresentacao_dose, ordem, sigla) values
    (1, '1ª DOSE', '1ª dose', 1, 'D1'),
    (2, '2ª DOSE', '2ª dose', 2, 'D2'),
    (9, 'ÚNICA', 'Dose única', 9, 'DU')
on conflict do nothing;

insert into estrategia_vacinacao (id, codigo, identificador, nome, nome_filtro, st_ativo) values
    (1, '1', '1', 'Rotina', 'rotina', 1),
    (2, '2', '2', 'Especial', 'especial', 1),
    (3, '3', '3', 'Bloqueio', 'bloqueio', 1),
    (4, '4', '4', 'Intensificação', 'intensificacao', 1),
    (5, '5', '5', 'Campanha indiscriminada', 'campanha indiscriminada', 1),
    (6, '6', '6', 'Campanha seletiva', 'campanha seletiva', 1),
    (7, '7', '7', 'Soroterapia', 'soroterapia', 1),
    (8, '8', '8', 'Multivacinação', 'multivacinacao', 1),
    (9, '9', '9', 'Pré-exposição', 'pre-exposicao', 1),
    (10, '10', '10', 'Pós-exposição', 'pos-exposicao', 1),
    (11, '11', '11', 'Quimioprofilaxia', 'quimioprofilaxia', 1)
on conflict do nothing;

insert into faixa_etaria_vacinacao (id) values (1) on conflict do nothing;

insert into grupo_alvo_vacinacao (id) values (1) on conflict do nothing;

insert into regra_vacinal_estrategia (id, co_imunobiologico, co_dose_imunobiologico, co_estrategia_vacinacao,
    faixa_etaria_vacinacao_id, dias_aprazamento, proxima_regra_vacinal_id, versao_maxima_transport) values
    (4, 9, 1, 1, 1, 30, 5, null),
    (5, 9, 2, 1, 1, null, null, null)
on conflict do nothing;

insert into calendario_vacinal (id, co_imunobiologico, co_dose, descricao_imunobiologico, ordem_dose, ordem_imunobiologico) values
    (1, 9, 1, 'Hepatite B', 1, 1),
    (2, 9, 2, 'Hepatite B', 2, 1)
on conflict do nothing;

insert into calendario_vacinal_grupo_alvo (id, co_calendario_vacinal, co_grupo_alvo, faixa_etaria_id, descricao_faixa_etaria,
    mostrar_no_calendario_do_grupo, sexo) values
    (1, 1, 1, 1, 'Na gestação', true, 'FEMININO'),
    (2, 2, 1, 1, 'Na gestação', true, 'FEMININO')
on conflict do nothing;

insert into via_administracao_vacina (id, nome) values (1, 'Intramuscular'), (2, 'Oral') on conflict do nothing;

insert into local_aplicacao_vacinacao (id, nome) values
    (1, 'Deltoide direito'),
    (2, 'Deltoide esquerdo'),
    (3, 'Boca')
on conflict do nothing;

insert into rl_via_adm_local_aplicacao_vacina (id, via_administracao_id, local_aplicacao_id) values
    (1, 1, 1),
    (2, 1, 2),
    (3, 2, 3)
on conflict do nothing;

-- the kinds of vaccination record (TipoRegistroVacinacaoDbEnum)
insert into tipo_registro_vacinacao (id) values (1), (2) on conflict do nothing;
