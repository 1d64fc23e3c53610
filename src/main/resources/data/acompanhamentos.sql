-- Part acompanhamentos: the groups of health conditions (one row a GrupoCondicaoEnum constant, with its id).
insert into grupo_condicao (id, grupo) values
    (1, 'ASMA'),
    (2, 'DESNUTRICAO'),
    (3, 'DIABETES'),
    (4, 'DPOC'),
    (5, 'HIPERTENSAO'),
    (6, 'OBESIDADE'),
    (7, 'PRE_NATAL'),
    (8, 'PUERICULTURA'),
    (9, 'PUERPERIO'),
    (10, 'SAUDE_SEXUAL_REPRODUTIVA'),
    (11, 'TABAGISMO'),
    (12, 'USUARIO_ALCOOL'),
    (13, 'USUARIO_OUTRAS_DROGAS'),
    (14, 'SAUDE_MENTAL'),
    (15, 'REABILITACAO'),
    (16, 'DOENCA_TRANSMISSIVEL_DENGUE'),
    (17, 'DST'),
    (18, 'HANSENIASE'),
    (19, 'TUBERCULOSE'),
    (20, 'CANCER_COLO_UTERO'),
    (21, 'CANCER_MAMA'),
    (22, 'RISCO_CARDIOVASCULAR')
on conflict do nothing;

-- The SIGTAP exams of the default prenatal groups (GrupoExamePadrao), one row a procedure
insert into procedimento (id, codigoms, codigo_filtro, nome, nome_filtro, ativo, masculino, feminino, idade_aplicavel, idade_minima, idade_maxima, procedimento_dab, tp_proced, grupo) values
    (20001, '0202020380', '0202020380', 'HEMOGRAMA COMPLETO', 'hemograma completo', true, true, true, false, null, null, false, 1, 2),
    (20002, '0202010473', '0202010473', 'DOSAGEM DE GLICOSE', 'dosagem de glicose', true, true, true, false, null, null, false, 1, 2),
    (20003, '0202031110', '0202031110', 'TESTE NAO TREPONEMICO P/ DETECÇÃO DE SIFILIS', 'teste nao treponemico p/ deteccao de sifilis', true, true, true, false, null, null, false, 1, 2),
    (20004, '0202030300', '0202030300', 'PESQUISA DE ANTICORPOS ANTI-HIV-1 + HIV-2 (ELISA)', 'pesquisa de anticorpos anti-hiv-1 + hiv-2 (elisa)', true, true, true, false, null, null, false, 1, 2),
    (20005, '0202030970', '0202030970', 'PESQUISA DE ANTIGENO DE SUPERFICIE DO VIRUS DA HEPATITE B (HBSAG)', 'pesquisa de antigeno de superficie do virus da hepatite b (hbsag)', true, true, true, false, null, null, false, 1, 2),
    (20006, '0202010040', '0202010040', 'TESTE ORAL DE TOLERÂNCIA À GLICOSE', 'teste oral de tolerancia a glicose', true, true, true, false, null, null, false, 1, 2)
on conflict do nothing;
