-- Part atendimento: the reference rows that the attendance's jobs read (SIGTAP procedures, CIAP-2, CID-10, the
-- condition groups' codes).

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

-- CIAP-2 of the hypertension and diabetes groups (LISTA_TEMATICA_HIPERTENSAO_CIAP2, LISTA_TEMATICA_DIABETES_CIAP2)
insert into ciap (id, codigo_ciap, descricao, descricao_filtro) values
    (9, 'K87', 'HIPERTENSÃO COM COMPLICAÇÕES', 'hipertensao com complicacoes'),
    (10, 'T89', 'DIABETES INSULINO-DEPENDENTE', 'diabetes insulino-dependente'),
    (11, 'T90', 'DIABETES NÃO INSULINO-DEPENDENTE', 'diabetes nao insulino-dependente'),
    (12, 'W85', 'DIABETES GESTACIONAL', 'diabetes gestacional')
on conflict do nothing;

-- CID-10 of the hypertension and diabetes groups (LISTA_TEMATICA_HIPERTENSAO_CID10, LISTA_TEMATICA_DIABETES_CID10)
insert into cid10 (id, codigo_cid10, codigo_cid10filtro, nome_cid10, nome_cid10filtro, sexo) values
    (9, 'I11', 'i11', 'DOENÇA CARDÍACA HIPERTENSIVA', 'doenca cardiaca hipertensiva', 'AMBOS'),
    (10, 'I110', 'i110', 'DOENÇA CARDÍACA HIPERTENSIVA COM INSUFICIÊNCIA CARDÍACA (CONGESTIVA)', 'doenca cardiaca hipertensiva com insuficiencia cardiaca (congestiva)', 'AMBOS'),
    (11, 'I119', 'i119', 'DOENÇA CARDÍACA HIPERTENSIVA SEM INSUFICIÊNCIA CARDÍACA (CONGESTIVA)', 'doenca cardiaca hipertensiva sem insuficiencia cardiaca (congestiva)', 'AMBOS'),
    (12, 'I12', 'i12', 'DOENÇA RENAL HIPERTENSIVA', 'doenca renal hipertensiva', 'AMBOS'),
    (13, 'I120', 'i120', 'DOENÇA RENAL HIPERTENSIVA COM INSUFICIÊNCIA RENAL', 'doenca renal hipertensiva com insuficiencia renal', 'AMBOS'),
    (14, 'I129', 'i129', 'DOENÇA RENAL HIPERTENSIVA SEM INSUFICIÊNCIA RENAL', 'doenca renal hipertensiva sem insuficiencia renal', 'AMBOS'),
    (15, 'I13', 'i13', 'DOENÇA CARDÍACA E RENAL HIPERTENSIVA', 'doenca cardiaca e renal hipertensiva', 'AMBOS'),
    (16, 'I130', 'i130', 'DOENÇA CARDÍACA E RENAL HIPERTENSIVA COM INSUFICIÊNCIA CARDÍACA (CONGESTIVA)', 'doenca cardiaca e renal hipertensiva com insuficiencia cardiaca (congestiva)', 'AMBOS'),
    (17, 'I131', 'i131', 'DOENÇA CARDÍACA E RENAL HIPERTENSIVA COM INSUFICIÊNCIA RENAL', 'doenca cardiaca e renal hipertensiva com insuficiencia renal', 'AMBOS'),
    (18, 'I132', 'i132', 'DOENÇA CARDÍACA E RENAL HIPERTENSIVA COM INSUFICIÊNCIA CARDÍACA (CONGESTIVA) E INSUFICIÊNCIA RENAL', 'doenca cardiaca e renal hipertensiva com insuficiencia cardiaca (congestiva) e insuficiencia renal', 'AMBOS'),
    (19, 'I139', 'i139', 'DOENÇA CARDÍACA E RENAL HIPERTENSIVA, NÃO ESPECIFICADA', 'doenca cardiaca e renal hipertensiva, nao especificada', 'AMBOS'),
    (20, 'I15', 'i15', 'HIPERTENSÃO SECUNDÁRIA', 'hipertensao secundaria', 'AMBOS'),
    (21, 'I150', 'i150', 'HIPERTENSÃO RENOVASCULAR', 'hipertensao renovascular', 'AMBOS'),
    (22, 'I151', 'i151', 'HIPERTENSÃO SECUNDÁRIA A OUTRAS AFECÇÕES RENAIS', 'hipertensao secundaria a outras afeccoes renais', 'AMBOS'),
    (23, 'I152', 'i152', 'HIPERTENSÃO SECUNDÁRIA A AFECÇÕES ENDÓCRINAS', 'hipertensao secundaria a afeccoes endocrinas', 'AMBOS'),
    (24, 'I158', 'i158', 'OUTRAS FORMAS DE HIPERTENSÃO SECUNDÁRIA', 'outras formas de hipertensao secundaria', 'AMBOS'),
    (25, 'I159', 'i159', 'HIPERTENSÃO SECUNDÁRIA, NÃO ESPECIFICADA', 'hipertensao secundaria, nao especificada', 'AMBOS'),
    (26, 'O10', 'o10', 'HIPERTENSÃO PRÉ-EXISTENTE COMPLICANDO A GRAVIDEZ, O PARTO E O PUERPÉRIO', 'hipertensao pre-existente complicando a gravidez, o parto e o puerperio', 'FEMININO'),
    (27, 'O100', 'o100', 'HIPERTENSÃO ESSENCIAL PRÉ-EXISTENTE COMPLICANDO A GRAVIDEZ, O PARTO E O PUERPÉRIO', 'hipertensao essencial pre-existente complicando a gravidez, o parto e o puerperio', 'FEMININO'),
    (28, 'O101', 'o101', 'DOENÇA CARDÍACA HIPERTENSIVA PRÉ-EXISTENTE COMPLICANDO A GRAVIDEZ, O PARTO E O PUERPÉRIO', 'doenca cardiaca hipertensiva pre-existente complicando a gravidez, o parto e o puerperio', 'FEMININO'),
    (29, 'O102', 'o102', 'DOENÇA RENAL HIPERTENSIVA PRÉ-EXISTENTE COMPLICANDO A GRAVIDEZ, O PARTO E O PUERPÉRIO', 'doenca renal hipertensiva pre-existente complicando a gravidez, o parto e o puerperio', 'FEMININO'),
    (30, 'O103', 'o103', 'DOENÇA CARDÍACA E RENAL HIPERTENSIVA PRÉ-EXISTENTE COMPLICANDO A GRAVIDEZ, O PARTO E O PUERPÉRIO', 'doenca cardiaca e renal hipertensiva pre-existente complicando a gravidez, o parto e o puerperio', 'FEMININO'),
    (31, 'O104', 'o104', 'HIPERTENSÃO SECUNDÁRIA PRÉ-EXISTENTE COMPLICANDO A GRAVIDEZ, O PARTO E O PUERPÉRIO', 'hipertensao secundaria pre-existente complicando a gravidez, o parto e o puerperio', 'FEMININO'),
    (32, 'O109', 'o109', 'HIPERTENSÃO PRÉ-EXISTENTE NÃO ESPECIFICADA, COMPLICANDO A GRAVIDEZ, O PARTO E O PUERPÉRIO', 'hipertensao pre-existente nao especificada, complicando a gravidez, o parto e o puerperio', 'FEMININO'),
    (33, 'O11', 'o11', 'DISTÚRBIO HIPERTENSIVO PRÉ-EXISTENTE COM PROTEINÚRIA SUPERPOSTA', 'disturbio hipertensivo pre-existente com proteinuria superposta', 'FEMININO'),
    (34, 'O16', 'o16', 'HIPERTENSÃO MATERNA NÃO ESPECIFICADA', 'hipertensao materna nao especificada', 'FEMININO'),
    (35, 'E10', 'e10', 'DIABETES MELLITUS INSULINO-DEPENDENTE', 'diabetes mellitus insulino-dependente', 'AMBOS'),
    (36, 'E100', 'e100', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM COMA', 'diabetes mellitus insulino-dependente - com coma', 'AMBOS'),
    (37, 'E101', 'e101', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM CETOACIDOSE', 'diabetes mellitus insulino-dependente - com cetoacidose', 'AMBOS'),
    (38, 'E102', 'e102', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM COMPLICAÇÕES RENAIS', 'diabetes mellitus insulino-dependente - com complicacoes renais', 'AMBOS'),
    (39, 'E103', 'e103', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM COMPLICAÇÕES OFTÁLMICAS', 'diabetes mellitus insulino-dependente - com complicacoes oftalmicas', 'AMBOS'),
    (40, 'E104', 'e104', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM COMPLICAÇÕES NEUROLÓGICAS', 'diabetes mellitus insulino-dependente - com complicacoes neurologicas', 'AMBOS'),
    (41, 'E105', 'e105', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM COMPLICAÇÕES CIRCULATÓRIAS PERIFÉRICAS', 'diabetes mellitus insulino-dependente - com complicacoes circulatorias perifericas', 'AMBOS'),
    (42, 'E106', 'e106', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM OUTRAS COMPLICAÇÕES ESPECIFICADAS', 'diabetes mellitus insulino-dependente - com outras complicacoes especificadas', 'AMBOS'),
    (43, 'E107', 'e107', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM COMPLICAÇÕES MÚLTIPLAS', 'diabetes mellitus insulino-dependente - com complicacoes multiplas', 'AMBOS'),
    (44, 'E108', 'e108', 'DIABETES MELLITUS INSULINO-DEPENDENTE - COM COMPLICAÇÕES NÃO ESPECIFICADAS', 'diabetes mellitus insulino-dependente - com complicacoes nao especificadas', 'AMBOS'),
    (45, 'E109', 'e109', 'DIABETES MELLITUS INSULINO-DEPENDENTE - SEM COMPLICAÇÕES', 'diabetes mellitus insulino-dependente - sem complicacoes', 'AMBOS'),
    (46, 'E11', 'e11', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE', 'diabetes mellitus nao-insulino-dependente', 'AMBOS'),
    (47, 'E110', 'e110', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM COMA', 'diabetes mellitus nao-insulino-dependente - com coma', 'AMBOS'),
    (48, 'E111', 'e111', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM CETOACIDOSE', 'diabetes mellitus nao-insulino-dependente - com cetoacidose', 'AMBOS'),
    (49, 'E112', 'e112', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM COMPLICAÇÕES RENAIS', 'diabetes mellitus nao-insulino-dependente - com complicacoes renais', 'AMBOS'),
    (50, 'E113', 'e113', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM COMPLICAÇÕES OFTÁLMICAS', 'diabetes mellitus nao-insulino-dependente - com complicacoes oftalmicas', 'AMBOS'),
    (51, 'E114', 'e114', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM COMPLICAÇÕES NEUROLÓGICAS', 'diabetes mellitus nao-insulino-dependente - com complicacoes neurologicas', 'AMBOS'),
    (52, 'E115', 'e115', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM COMPLICAÇÕES CIRCULATÓRIAS PERIFÉRICAS', 'diabetes mellitus nao-insulino-dependente - com complicacoes circulatorias perifericas', 'AMBOS'),
    (53, 'E116', 'e116', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM OUTRAS COMPLICAÇÕES ESPECIFICADAS', 'diabetes mellitus nao-insulino-dependente - com outras complicacoes especificadas', 'AMBOS'),
    (54, 'E117', 'e117', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM COMPLICAÇÕES MÚLTIPLAS', 'diabetes mellitus nao-insulino-dependente - com complicacoes multiplas', 'AMBOS'),
    (55, 'E118', 'e118', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - COM COMPLICAÇÕES NÃO ESPECIFICADAS', 'diabetes mellitus nao-insulino-dependente - com complicacoes nao especificadas', 'AMBOS'),
    (56, 'E119', 'e119', 'DIABETES MELLITUS NÃO-INSULINO-DEPENDENTE - SEM COMPLICAÇÕES', 'diabetes mellitus nao-insulino-dependente - sem complicacoes', 'AMBOS'),
    (57, 'E12', 'e12', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO', 'diabetes mellitus relacionado com a desnutricao', 'AMBOS'),
    (58, 'E120', 'e120', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM COMA', 'diabetes mellitus relacionado com a desnutricao - com coma', 'AMBOS'),
    (59, 'E121', 'e121', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM CETOACIDOSE', 'diabetes mellitus relacionado com a desnutricao - com cetoacidose', 'AMBOS'),
    (60, 'E122', 'e122', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM COMPLICAÇÕES RENAIS', 'diabetes mellitus relacionado com a desnutricao - com complicacoes renais', 'AMBOS'),
    (61, 'E123', 'e123', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM COMPLICAÇÕES OFTÁLMICAS', 'diabetes mellitus relacionado com a desnutricao - com complicacoes oftalmicas', 'AMBOS'),
    (62, 'E124', 'e124', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM COMPLICAÇÕES NEUROLÓGICAS', 'diabetes mellitus relacionado com a desnutricao - com complicacoes neurologicas', 'AMBOS'),
    (63, 'E125', 'e125', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM COMPLICAÇÕES CIRCULATÓRIAS PERIFÉRICAS', 'diabetes mellitus relacionado com a desnutricao - com complicacoes circulatorias perifericas', 'AMBOS'),
    (64, 'E126', 'e126', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM OUTRAS COMPLICAÇÕES ESPECIFICADAS', 'diabetes mellitus relacionado com a desnutricao - com outras complicacoes especificadas', 'AMBOS'),
    (65, 'E127', 'e127', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM COMPLICAÇÕES MÚLTIPLAS', 'diabetes mellitus relacionado com a desnutricao - com complicacoes multiplas', 'AMBOS'),
    (66, 'E128', 'e128', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - COM COMPLICAÇÕES NÃO ESPECIFICADAS', 'diabetes mellitus relacionado com a desnutricao - com complicacoes nao especificadas', 'AMBOS'),
    (67, 'E129', 'e129', 'DIABETES MELLITUS RELACIONADO COM A DESNUTRIÇÃO - SEM COMPLICAÇÕES', 'diabetes mellitus relacionado com a desnutricao - sem complicacoes', 'AMBOS'),
    (68, 'E13', 'e13', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS', 'outros tipos especificados de diabetes mellitus', 'AMBOS'),
    (69, 'E130', 'e130', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM COMA', 'outros tipos especificados de diabetes mellitus - com coma', 'AMBOS'),
    (70, 'E131', 'e131', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM CETOACIDOSE', 'outros tipos especificados de diabetes mellitus - com cetoacidose', 'AMBOS'),
    (71, 'E132', 'e132', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM COMPLICAÇÕES RENAIS', 'outros tipos especificados de diabetes mellitus - com complicacoes renais', 'AMBOS'),
    (72, 'E133', 'e133', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM COMPLICAÇÕES OFTÁLMICAS', 'outros tipos especificados de diabetes mellitus - com complicacoes oftalmicas', 'AMBOS'),
    (73, 'E134', 'e134', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM COMPLICAÇÕES NEUROLÓGICAS', 'outros tipos especificados de diabetes mellitus - com complicacoes neurologicas', 'AMBOS'),
    (74, 'E135', 'e135', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM COMPLICAÇÕES CIRCULATÓRIAS PERIFÉRICAS', 'outros tipos especificados de diabetes mellitus - com complicacoes circulatorias perifericas', 'AMBOS'),
    (75, 'E136', 'e136', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM OUTRAS COMPLICAÇÕES ESPECIFICADAS', 'outros tipos especificados de diabetes mellitus - com outras complicacoes especificadas', 'AMBOS'),
    (76, 'E137', 'e137', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM COMPLICAÇÕES MÚLTIPLAS', 'outros tipos especificados de diabetes mellitus - com complicacoes multiplas', 'AMBOS'),
    (77, 'E138', 'e138', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - COM COMPLICAÇÕES NÃO ESPECIFICADAS', 'outros tipos especificados de diabetes mellitus - com complicacoes nao especificadas', 'AMBOS'),
    (78, 'E139', 'e139', 'OUTROS TIPOS ESPECIFICADOS DE DIABETES MELLITUS - SEM COMPLICAÇÕES', 'outros tipos especificados de diabetes mellitus - sem complicacoes', 'AMBOS'),
    (79, 'E14', 'e14', 'DIABETES MELLITUS NÃO ESPECIFICADO', 'diabetes mellitus nao especificado', 'AMBOS'),
    (80, 'E140', 'e140', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM COMA', 'diabetes mellitus nao especificado - com coma', 'AMBOS'),
    (81, 'E141', 'e141', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM CETOACIDOSE', 'diabetes mellitus nao especificado - com cetoacidose', 'AMBOS'),
    (82, 'E142', 'e142', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM COMPLICAÇÕES RENAIS', 'diabetes mellitus nao especificado - com complicacoes renais', 'AMBOS'),
    (83, 'E143', 'e143', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM COMPLICAÇÕES OFTÁLMICAS', 'diabetes mellitus nao especificado - com complicacoes oftalmicas', 'AMBOS'),
    (84, 'E144', 'e144', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM COMPLICAÇÕES NEUROLÓGICAS', 'diabetes mellitus nao especificado - com complicacoes neurologicas', 'AMBOS'),
    (85, 'E145', 'e145', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM COMPLICAÇÕES CIRCULATÓRIAS PERIFÉRICAS', 'diabetes mellitus nao especificado - com complicacoes circulatorias perifericas', 'AMBOS'),
    (86, 'E146', 'e146', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM OUTRAS COMPLICAÇÕES ESPECIFICADAS', 'diabetes mellitus nao especificado - com outras complicacoes especificadas', 'AMBOS'),
    (87, 'E147', 'e147', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM COMPLICAÇÕES MÚLTIPLAS', 'diabetes mellitus nao especificado - com complicacoes multiplas', 'AMBOS'),
    (88, 'E148', 'e148', 'DIABETES MELLITUS NÃO ESPECIFICADO - COM COMPLICAÇÕES NÃO ESPECIFICADAS', 'diabetes mellitus nao especificado - com complicacoes nao especificadas', 'AMBOS'),
    (89, 'E149', 'e149', 'DIABETES MELLITUS NÃO ESPECIFICADO - SEM COMPLICAÇÕES', 'diabetes mellitus nao especificado - sem complicacoes', 'AMBOS'),
    (90, 'O24', 'o24', 'DIABETES MELLITUS NA GRAVIDEZ', 'diabetes mellitus na gravidez', 'FEMININO'),
    (91, 'O240', 'o240', 'DIABETES MELLITUS PRÉ-EXISTENTE, INSULINO-DEPENDENTE', 'diabetes mellitus pre-existente, insulino-dependente', 'FEMININO'),
    (92, 'O241', 'o241', 'DIABETES MELLITUS PRÉ-EXISTENTE, NÃO-INSULINO-DEPENDENTE', 'diabetes mellitus pre-existente, nao-insulino-dependente', 'FEMININO'),
    (93, 'O242', 'o242', 'DIABETES MELLITUS PRÉ-EXISTENTE, RELACIONADO COM A DESNUTRIÇÃO', 'diabetes mellitus pre-existente, relacionado com a desnutricao', 'FEMININO'),
    (94, 'O243', 'o243', 'DIABETES MELLITUS PRÉ-EXISTENTE, NÃO ESPECIFICADO', 'diabetes mellitus pre-existente, nao especificado', 'FEMININO'),
    (95, 'O244', 'o244', 'DIABETES MELLITUS QUE SURGE DURANTE A GRAVIDEZ', 'diabetes mellitus que surge durante a gravidez', 'FEMININO'),
    (96, 'O249', 'o249', 'DIABETES MELLITUS NA GRAVIDEZ, NÃO ESPECIFICADO', 'diabetes mellitus na gravidez, nao especificado', 'FEMININO'),
    (97, 'P702', 'p702', 'DIABETES MELLITUS NEONATAL', 'diabetes mellitus neonatal', 'AMBOS'),
    (98, 'E232', 'e232', 'DIABETES INSÍPIDO', 'diabetes insipido', 'AMBOS'),
    (99, 'N251', 'n251', 'DIABETES INSÍPIDO NEFROGÊNICO', 'diabetes insipido nefrogenico', 'AMBOS')
on conflict do nothing;

-- The codes of the condition groups (grupo_condicao of acompanhamentos.sql): hypertension (5) and diabetes (3),
-- one row a CIAP-2 or CID-10
insert into grupo_condicao_ciap_cid (id, grupo_condicao_id, ciap_id, cid10_id) values
    (1, 5, 7, null),
    (2, 5, 9, null),
    (3, 5, null, 7),
    (4, 5, null, 9),
    (5, 5, null, 10),
    (6, 5, null, 11),
    (7, 5, null, 12),
    (8, 5, null, 13),
    (9, 5, null, 14),
    (10, 5, null, 15),
    (11, 5, null, 16),
    (12, 5, null, 17),
    (13, 5, null, 18),
    (14, 5, null, 19),
    (15, 5, null, 20),
    (16, 5, null, 21),
    (17, 5, null, 22),
    (18, 5, null, 23),
    (19, 5, null, 24),
    (20, 5, null, 25),
    (21, 5, null, 26),
    (22, 5, null, 27),
    (23, 5, null, 28),
    (24, 5, null, 29),
    (25, 5, null, 30),
    (26, 5, null, 31),
    (27, 5, null, 32),
    (28, 5, null, 33),
    (29, 5, null, 34),
    (30, 3, 10, null),
    (31, 3, 11, null),
    (32, 3, 12, null),
    (33, 3, null, 35),
    (34, 3, null, 36),
    (35, 3, null, 37),
    (36, 3, null, 38),
    (37, 3, null, 39),
    (38, 3, null, 40),
    (39, 3, null, 41),
    (40, 3, null, 42),
    (41, 3, null, 43),
    (42, 3, null, 44),
    (43, 3, null, 45),
    (44, 3, null, 46),
    (45, 3, null, 47),
    (46, 3, null, 48),
    (47, 3, null, 49),
    (48, 3, null, 50),
    (49, 3, null, 51),
    (50, 3, null, 52),
    (51, 3, null, 53),
    (52, 3, null, 54),
    (53, 3, null, 55),
    (54, 3, null, 56),
    (55, 3, null, 57),
    (56, 3, null, 58),
    (57, 3, null, 59),
    (58, 3, null, 60),
    (59, 3, null, 61),
    (60, 3, null, 62),
    (61, 3, null, 63),
    (62, 3, null, 64),
    (63, 3, null, 65),
    (64, 3, null, 66),
    (65, 3, null, 67),
    (66, 3, null, 68),
    (67, 3, null, 69),
    (68, 3, null, 70),
    (69, 3, null, 71),
    (70, 3, null, 72),
    (71, 3, null, 73),
    (72, 3, null, 74),
    (73, 3, null, 75),
    (74, 3, null, 76),
    (75, 3, null, 77),
    (76, 3, null, 78),
    (77, 3, null, 79),
    (78, 3, null, 80),
    (79, 3, null, 81),
    (80, 3, null, 82),
    (81, 3, null, 83),
    (82, 3, null, 84),
    (83, 3, null, 85),
    (84, 3, null, 86),
    (85, 3, null, 87),
    (86, 3, null, 88),
    (87, 3, null, 89),
    (88, 3, null, 90),
    (89, 3, null, 91),
    (90, 3, null, 92),
    (91, 3, null, 93),
    (92, 3, null, 94),
    (93, 3, null, 95),
    (94, 3, null, 96),
    (95, 3, null, 97),
    (96, 3, null, 98),
    (97, 3, null, 99)
on conflict do nothing;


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
