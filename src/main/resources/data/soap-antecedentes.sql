-- The SOAP sections' reference rows that the attendance save points at: the kinds of antecedent history items
-- (AntecedenteTipoItemDbEnum), the oral-health surveillance types, the food-consumption questionnaires (one per age
-- range of FaixaEtariaConsumoAlimentar) with their questions and answer options, and a CIAP-MS row for each CIAP-2
-- (the family antecedents' CIAP).
insert into tipo_item_antecedente (id) values
    (1), (2), (3), (4), (5), (6), (7), (8), (9), (10), (11), (12), (13), (14), (15), (16), (17), (18), (19), (20),
    (21), (22), (23), (24), (25)
on conflict do nothing;

insert into tipo_vig_saude_bucal (id, vigilancia) values
    (1, 'NAO_IDENTIFICADO')
on conflict do nothing;

insert into qst_questionario (id, descricao_questionario) values
    (1, 'Crianças menores de 6 meses'),
    (2, 'Crianças de 6 a 23 meses'),
    (3, 'Crianças com 2 anos ou mais, adolescentes, adultos, gestantes e idosos')
on conflict do nothing;

-- their questions (PerguntasQuestionarioDbEnum, tp_opcao_pergunta 1: several options at once) and the answer options
-- (OpcaoTipoPerguntaDbEnum)
insert into qst_pergunta (id, questionario_id, descricao, tp_opcao_pergunta) values
    (1, 3, 'Quais refeições você faz ao longo do dia?', 1)
on conflict do nothing;

insert into opcao_tipo_pergunta (id, descricao) values
    (1, 'Sim'), (2, 'Não'), (3, 'Não sabe'), (4, 'Café da manhã'), (5, 'Lanche da manhã'), (6, 'Almoço'),
    (7, 'Lanche da tarde'), (8, 'Jantar'), (9, 'Ceia')
on conflict do nothing;

insert into ciapms (id) select id from ciap on conflict do nothing;
