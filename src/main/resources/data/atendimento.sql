-- Part atendimento: the reference rows that the attendance's jobs read (SIGTAP procedures, CIAP-2, CID-10).

-- SIGTAP procedures: the automatic consultations of each occupation, the initial listening, measurements, and a
-- few dental procedures (codes 0101020, 0307, 0414)
insert into procedimento (id, codigoms, codigo_filtro, nome, nome_filtro, ativo, masculino, feminino, idade_aplicavel, idade_minima, idade_maxima, procedimento_dab, tp_proced, grupo) values
    (1, '0301010064', '0301010064', 'CONSULTA MEDICA EM ATENÇÃO PRIMÁRIA', 'consulta medica em atencao primaria', true, true, true, false, null, null, false, 1, 3),
    (2, '0301010030', '0301010030', 'CONSULTA DE PROFISSIONAIS DE NIVEL SUPERIOR NA ATENÇÃO PRIMÁRIA (EXCETO MÉDICO)', 'consulta de profissionais de nivel superior na atencao primaria (exceto medico)', true, true, true, false, null, null, false, 1, 3),
    (3, '0301010153', '0301010153', 'PRIMEIRA CONSULTA ODONTOLÓGICA PROGRAMÁTICA', 'primeira consulta odontologica programatica', true, true, true, false, null, null, false, 1, 3),
    (4, '0301060118', '0301060118', 'ACOLHIMENTO COM CLASSIFICAÇÃO DE RISCO', 'acolhimento com classificacao de risco', true, true, true, false, null, null, false, 1, 3),
    (5, '0301100039', '0301100039', 'AFERIÇÃO DE PRESSÃO ARTERIAL', 'afericao de pressao arterial', true, true, true, false, null, null, false, 1, 3),
    (6, '0101040024', '0101040024', 'AVALIAÇÃO ANTROPOMÉTRICA', 'avaliacao antropometrica', true, true, true, false, null, null, false, 1, 1),
    (7, '0214010015', '0214010015', 'GLICEMIA CAPILAR', 'glicemia capilar', true, true, true, false, null, null, false, 1, 2),
    (8, '0307010031', '0307010031', 'RESTAURAÇÃO DE DENTE PERMANENTE ANTERIOR', 'restauracao de dente permanente anterior', true, true, true, false, null, null, false, 1, 3),
    (9, '0101020074', '0101020074', 'APLICAÇÃO TÓPICA DE FLÚOR (INDIVIDUAL POR SESSÃO)', 'aplicacao topica de fluor (individual por sessao)', true, true, true, false, null, null, false, 1, 1),
    (10, '0201020033', '0201020033', 'COLETA DE MATERIAL P/ EXAME CITOPATOLÓGICO DE COLO UTERINO', 'coleta de material p/ exame citopatologico de colo uterino', true, false, true, true, 108, 1188, false, 1, 2)
on conflict do nothing;

-- CIAP-2: child care, pregnancy and its end, the puerperium, and a procedure-chapter item (A30-A69 are procedures)
insert into ciap (id, codigo_ciap, descricao, descricao_filtro) values
    (1, 'A98', 'MEDICINA PREVENTIVA / MANUTENÇÃO DA SAÚDE', 'medicina preventiva / manutencao da saude'),
    (2, 'W78', 'GRAVIDEZ', 'gravidez'),
    (3, 'W79', 'GRAVIDEZ NÃO DESEJADA', 'gravidez nao desejada'),
    (4, 'W84', 'GRAVIDEZ DE ALTO RISCO', 'gravidez de alto risco'),
    (5, 'W90', 'PARTO SEM COMPLICAÇÕES DE NASCIDO VIVO', 'parto sem complicacoes de nascido vivo'),
    (6, 'W18', 'SINAIS / SINTOMAS PÓS-PARTO', 'sinais / sintomas pos-parto'),
    (7, 'K86', 'HIPERTENSÃO SEM COMPLICAÇÕES', 'hipertensao sem complicacoes'),
    (8, 'A31', 'EXAME MÉDICO / AVALIAÇÃO DE SAÚDE PARCIAL', 'exame medico / avaliacao de saude parcial')
on conflict do nothing;

-- CID-10 (codes without the dot)
insert into cid10 (id, codigo_cid10, codigo_cid10filtro, nome_cid10, nome_cid10filtro, sexo) values
    (1, 'Z001', 'z001', 'EXAME DE ROTINA DE SAÚDE DA CRIANÇA', 'exame de rotina de saude da crianca', 'AMBOS'),
    (2, 'Z34', 'z34', 'SUPERVISÃO DE GRAVIDEZ NORMAL', 'supervisao de gravidez normal', 'FEMININO'),
    (3, 'Z340', 'z340', 'SUPERVISÃO DE PRIMEIRA GRAVIDEZ NORMAL', 'supervisao de primeira gravidez normal', 'FEMININO'),
    (4, 'Z348', 'z348', 'SUPERVISÃO DE OUTRAS GRAVIDEZES NORMAIS', 'supervisao de outras gravidezes normais', 'FEMININO'),
    (5, 'Z349', 'z349', 'SUPERVISÃO DE GRAVIDEZ NORMAL, NÃO ESPECIFICADA', 'supervisao de gravidez normal, nao especificada', 'FEMININO'),
    (6, 'Z35', 'z35', 'SUPERVISÃO DE GRAVIDEZ DE ALTO RISCO', 'supervisao de gravidez de alto risco', 'FEMININO'),
    (7, 'I10', 'i10', 'HIPERTENSÃO ESSENCIAL (PRIMÁRIA)', 'hipertensao essencial (primaria)', 'AMBOS'),
    (8, 'O80', 'o80', 'PARTO ÚNICO ESPONTÂNEO', 'parto unico espontaneo', 'FEMININO')
on conflict do nothing;
update ciap set cid10encaminhamento_id = 7 where id = 7 and cid10encaminhamento_id is null;
update ciap set cid10encaminhamento_id = 2 where id = 2 and cid10encaminhamento_id is null;

-- Child development (puericultura): a few risk factors, phenotypic changes, and the milestones of the first age
-- ranges (inicio/fim in days, months counted as 31 days)
insert into neuro_fator_risco_detalhe (id, descricao) values
    (1, 'Ausência ou pré-natal incompleto'),
    (2, 'Prematuridade (< 37 semanas)'),
    (3, 'Peso abaixo de 2.500 g')
on conflict do nothing;

insert into neuro_alteracao_fenotipica_detalhe (id, descricao) values
    (1, 'Fenda palpebral oblíqua'),
    (2, 'Implantação baixa de orelhas')
on conflict do nothing;

insert into neuro_faixa_etaria (id, descricao, inicio, fim) values
    (0, 'Primeiros 15 dias', 0, 15),
    (1, '1 mês', 31, 61),
    (2, '2 meses', 62, 92)
on conflict do nothing;

insert into neuro_marco_detalhe (id, faixa_etaria_id, descricao, hint) values
    (1, 0, 'Reage ao som', 'Observe se a criança se assusta ou se acalma com sons próximos.'),
    (2, 1, 'Observa um rosto', 'Posicione seu rosto a cerca de 30 cm da face da criança.'),
    (3, 2, 'Sorriso social quando estimulado', 'Sorria e converse com a criança e observe se ela responde com um sorriso.')
on conflict do nothing;

-- Status and kinds of a professional attendance (ids of StatusAtendimentoProfissionalDbEnum and
-- TipoAtendimentoProfissionalEnum)
insert into status_atendimento_profissional (id) values (1), (2) on conflict do nothing;
insert into tipo_atendimento_profissional (id) values (1), (2), (3), (4), (5), (6), (7), (8), (9), (10), (11) on conflict do nothing;

-- Status of an attendance on the unit's list (StatusAtendimentoDbEnum)
insert into status_atendimento (id, status_atend_db_enum) values
    (1, 'AGUARDANDO_ATENDIMENTO'), (2, 'EM_ATENDIMENTO'), (3, 'ATENDIMENTO_REALIZADO'), (4, 'NAO_AGUARDOU'),
    (5, 'EM_ESCUTA_INICIAL'), (6, 'AGUARDANDO_OBSERVACAO'), (7, 'EM_OBSERVACAO')
on conflict do nothing;

-- Risk classification of an attendance on the list (ClassificacaoRiscoDbEnum)
insert into classificacao_risco (id) values (1), (2), (3), (4), (5) on conflict do nothing;

-- Participation of the citizen or an invited professional in an attendance
insert into tipo_participacao_atendimento (id) values (1), (6) on conflict do nothing;

-- SINAN notifications of suspected cases (age bounds in months)
insert into sinan_notificacao (id, nome, nome_filtro, ativo, idade_minima, idade_maxima, sexo) values
    (1, 'Dengue', 'dengue', true, 0, 1800, 'AMBOS'),
    (2, 'Sífilis em gestante', 'sifilis em gestante', true, 120, 720, 'FEMININO'),
    (3, 'Coqueluche', 'coqueluche', false, 0, 1800, 'AMBOS')
on conflict do nothing;

-- Review status of an attendance made by a trainee (StatusRevisaoAtendimentoDbEnum)
insert into status_revisao_atendimento (id, nome) values
    (1, 'Aguardando revisão'), (2, 'Em revisão'), (3, 'Aguardando retificação'), (4, 'Em retificação')
on conflict do nothing;

-- Conducts of an attendance's finalization (CondutaEnum)
insert into cds_conduta (id) values (1), (2), (3), (9), (12), (13), (14) on conflict do nothing;
-- and the external referrals that an attendance's plan records as conducts (TipoEncaminhamentoExternoEnum)
insert into cds_conduta (id) values (5), (6), (7), (8), (10) on conflict do nothing;

-- Health rationalities of an attendance's finalization (RacionalidadeEmSaudeEnum)
insert into racionalidade_saude (id) values (1), (2), (3), (4), (5), (6) on conflict do nothing;

-- Kind of an individual attendance (TipoAtendimentoEnum)
insert into tipo_atendimento (id, tipo_atendimento) values
    (1, 'CONSULTA_AGENDADA_CUIDADO_CONTINUADO'), (2, 'CONSULTA'), (3, 'CONSULTA_NO_DIA'), (4, 'ATENDIMENTO_URGENCIA')
on conflict do nothing;

-- Dental: the kinds of oral part (TipoParteBucalEnum), a few oral parts (ids of ParteBucalEnum: the arches, the
-- sextants, a tooth, the supernumerary tooth, soft tissues and "other") and the procedures each part takes
insert into tipo_parte_bucal (id, tipo_parte_bucal_enum) values
    (1, 'ARCADA'), (2, 'SEXTANTE'), (3, 'DENTE'), (4, 'SUPRANUMERARIO'), (5, 'OUTRO'), (6, 'TECIDO_MOLE')
on conflict do nothing;

insert into parte_bucal (id, descricao, descricao_filtro, tipo_parte_bucal) values
    (0, 'Superior (Maxilar)', 'superior (maxilar)', 'ARCADA'),
    (1, 'Inferior (Mandibular)', 'inferior (mandibular)', 'ARCADA'),
    (2, 'S1 - Superior Posterior Direito (Dentes 18 ao 14)', 's1 - superior posterior direito (dentes 18 ao 14)', 'SEXTANTE'),
    (3, 'S2 - Superior Anterior (Dentes 13 ao 23)', 's2 - superior anterior (dentes 13 ao 23)', 'SEXTANTE'),
    (4, 'S3 - Superior Posterior Esquerdo (Dentes 24 ao 28)', 's3 - superior posterior esquerdo (dentes 24 ao 28)', 'SEXTANTE'),
    (5, 'S4 - Inferior Posterior Esquerdo (Dentes 38 ao 34)', 's4 - inferior posterior esquerdo (dentes 38 ao 34)', 'SEXTANTE'),
    (6, 'S5 - Inferior Anterior (Dentes 33 ao 43)', 's5 - inferior anterior (dentes 33 ao 43)', 'SEXTANTE'),
    (7, 'S6 - Inferior Posterior Direito (Dentes 44 ao 48)', 's6 - inferior posterior direito (dentes 44 ao 48)', 'SEXTANTE'),
    (15, '11 - Incisivo Central Superior Direito', '11 - incisivo central superior direito', 'DENTE'),
    (60, 'Dente Supranumerário', 'dente supranumerario', 'SUPRANUMERARIO'),
    (61, 'Boca', 'boca', 'TECIDO_MOLE'),
    (66, 'Língua', 'lingua', 'TECIDO_MOLE'),
    (75, 'Gengiva', 'gengiva', 'TECIDO_MOLE'),
    (81, null, null, 'OUTRO')
on conflict do nothing;

-- the tooth of that part, where a dental evolution is kept
insert into dente (id, numero_dente) values (15, '11') on conflict do nothing;

insert into parte_bucal_procedimento (id, parte_bucal_id, procedimento_id) values
    (1, 15, 8), (2, 0, 9), (3, 1, 9), (4, 15, 9)
on conflict do nothing;

-- Dental finalization: the kind of dental consultation (TipoConsultaOdontoDbEnum) and the dental conducts
-- (TipoEncaminhamentoOdontoDbEnum)
insert into tipo_consulta_odonto (id, tipo_consulta_odonto) values (1, 'CONSULTA_DE_MANUTENCAO') on conflict do nothing;
insert into tipo_encam_odonto (id, tipo_encaminhamento) values (1, 'TRATAMENTO_CONCLUIDO'), (2, 'ALTA_DO_EPISODIO') on conflict do nothing;
