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
