-- Part prescricao: the medicine catalogues that the prescription's lookups read (ways of application, measure units,
-- pharmaceutical forms, lists of controlled medicines, CATMAT medicines).
insert into tb_aplicacao_medicamento (id, nome, nu_frequencia) values
    (1, 'Oral', 10),
    (2, 'Intramuscular', 2),
    (3, 'Tópica', null)
on conflict do nothing;

-- measure units: the ids are the local codes of UnidadeMedidaRndsEnum (99 is outside it)
insert into unidade_medida (id, nome, nome_filtro) values
    (3, 'Cápsula', 'capsula'),
    (5, 'Comprimido', 'comprimido'),
    (7, 'Frasco', 'frasco'),
    (21, 'Mililitro', 'mililitro'),
    (44, 'Gota', 'gota'),
    (99, 'Kit', 'kit')
on conflict do nothing;

insert into rl_unidade_medida_dose (id, unidade_medida_fornecimento_id, unidade_medida_dose_id) values
    (1, 7, 21)
on conflict do nothing;

insert into forma_farmaceutica (id, nome) values
    (1, 'Comprimido'),
    (2, 'Cápsula'),
    (3, 'Suspensão oral')
on conflict do nothing;

insert into lista_medicamento (id, tipo_receita) values
    (1, 'COMUM'),
    (2, 'ANTIMICROBIANO'),
    (3, 'NOTIFICACAO_B')
on conflict do nothing;

insert into principio_ativo (id, lista_material_id) values
    (1, 1),
    (2, 2),
    (3, 3)
on conflict do nothing;

insert into medicamento (id, principio_ativo, principio_ativo_filtro, concentracao, forma_farmaceutica_id) values
    (1, 'Paracetamol', 'paracetamol', '500 mg', 1),
    (2, 'Amoxicilina', 'amoxicilina', '500 mg', 2),
    (3, 'Amoxicilina', 'amoxicilina', '50 mg/mL', 3),
    (4, 'Diazepam', 'diazepam', '10 mg', 1)
on conflict do nothing;

insert into tb_medicamento_catmat (id, codigo_cat_mat, codigo_rename, medicamento_id, principio_ativo_id, unidade_fornecimento_id, tipo_receita_adendo, codigo_obm, nu_frequencia) values
    (1, 'BR0267670', 'R001', 1, 1, 5, null, null, 5),
    (2, 'BR0271150', 'R002', 2, 2, 3, null, null, null),
    (3, 'BR0271155', 'R003', 3, 2, 7, null, null, null),
    (4, 'BR0267693', 'R004', 4, 3, 5, null, null, null)
on conflict do nothing;

-- the prescription's time units and dose-frequency kinds: the ids are those of UnidadeMedidaTempoDbEnum and TipoFrequenciaDbEnum
insert into unidade_medida_tempo (id, unidade_medida) values
    (1, 'DIAS'),
    (2, 'SEMANAS'),
    (3, 'MESES'),
    (4, 'ANOS'),
    (5, 'INDETERMINADO')
on conflict do nothing;

insert into tipo_frequencia (id) values (1), (2), (3), (4)
on conflict do nothing;
