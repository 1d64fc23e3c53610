-- atendimento-soap: the SISREG specialties that the external referrals choose from (especialidadesSisreg).
insert into especialidade_sisreg (id, descricao, descricao_filtro) values
    (1, 'CARDIOLOGIA', 'cardiologia'),
    (2, 'DERMATOLOGIA', 'dermatologia'),
    (3, 'ORTOPEDIA E TRAUMATOLOGIA', 'ortopedia e traumatologia'),
    (4, 'OFTALMOLOGIA', 'oftalmologia'),
    (5, 'GINECOLOGIA E OBSTETRÍCIA', 'ginecologia e obstetricia')
on conflict do nothing;

-- the external referrals' risk classes: the ids are those of ClassificacaoRiscoEncaminhamentoDbEnum
insert into classificacao_risco_encaminhamento (id, ds_classificacao_risco_encaminhamento) values
    (1, 'Eletivo'),
    (2, 'Prioritário'),
    (3, 'Urgência'),
    (4, 'Emergência')
on conflict do nothing;

-- the IVCF-20 questions that an attendance's aplicações point at: the ids of IvcfPerguntaDbEnum
insert into ivcf_pergunta (id) values
    (1), (2), (3), (4), (5), (6), (7), (8), (9), (10), (11), (12), (13),
    (14), (15), (16), (17), (18), (19), (20), (21), (22), (23), (24), (25)
on conflict do nothing;

-- the exams with a structured result: the ids of ProcedimentoExameDetalheEspecificoDbEnum
insert into procedimento_exame_detalhe_especifico (id) values
    (1), (2), (3), (4), (5), (6), (7), (8), (9)
on conflict do nothing;
