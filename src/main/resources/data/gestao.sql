-- Part gestao: the installer's profile (PerfilPadrao INSTALADOR), which the first administrator gets at installation,
-- with its resources (those of InstaladorRecursosGetter).
insert into perfil (id, nome, ativo, perfil_padrao, tipo_perfil) values (1, 'INSTALADOR', true, 'INSTALADOR', 'ADMINISTRADOR_GERAL') on conflict do nothing;
insert into perfil_recurso (id, co_perfil, recurso) values
    (1, 1, '/cnes'),
    (2, 1, '/perfis'),
    (3, 1, '/unidadesSaude'),
    (4, 1, '/profissionais'),
    (5, 1, '/profissionais/acessos'),
    (6, 1, '/profissionais/acessos/cadastrarAcesso'),
    (7, 1, '/profissionais/acessos/cadastrarLotacao'),
    (8, 1, '/profissionais/acessos/configurarAgenda'),
    (9, 1, '/profissionais/acessos/configurarAgendaOnline'),
    (10, 1, '/profissionais/acessos/fecharAgenda'),
    (11, 1, '/profissionais/acessos/cadastrarLotacao/todasUnidades'),
    (12, 1, '/profissionais/acessos/configurarAgenda/todasUnidades'),
    (13, 1, '/profissionais/acessos/configurarAgendaOnline/todasUnidades'),
    (14, 1, '/profissionais/acessos/fecharAgenda/todasUnidades'),
    (15, 1, '/configuracaoInstalacao'),
    (16, 1, '/transmissao'),
    (17, 1, '/transmissao/configurarEnvio'),
    (18, 1, '/configuracaoInstalacao/prescricaoDigital'),
    (19, 1, '/configuracaoInstalacao/videochamada')
on conflict do nothing;
select setval(pg_get_serial_sequence('perfil', 'id'), (select max(id) from perfil));
select setval(pg_get_serial_sequence('perfil_recurso', 'id'), (select max(id) from perfil_recurso));

-- The CNES import (POST /api/cnes/{municipioId}): the levels of complexity that a unit of the file names (by sigla),
-- and CBOs available for lotações (those of README's example file).
insert into complexidade (id, sigla) values (1, 'AB'), (2, 'MC'), (3, 'AC') on conflict do nothing;
insert into cbo (id, cbo2002, nome, nome_filtro, disponivel_lotacao) values
    (1, '225142', 'MÉDICO DA ESTRATÉGIA DE SAÚDE DA FAMÍLIA', 'medico da estrategia de saude da familia', true),
    (2, '223565', 'ENFERMEIRO DA ESTRATÉGIA DE SAÚDE DA FAMÍLIA', 'enfermeiro da estrategia de saude da familia', true),
    (3, '515105', 'AGENTE COMUNITÁRIO DE SAÚDE', 'agente comunitario de saude', true)
on conflict do nothing;
