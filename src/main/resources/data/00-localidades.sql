-- Geography that the jobs read (part cidadao; other parts read it too): UFs, the município type, a few municípios,
-- a bairro and a street with its CEP, street types and countries. Ids are fixed (the code names UF ids in UfDbEnum,
-- Brazil as country 31); the *_filtro columns hold the name without accents in lower case.
insert into uf (id, sigla, nome) values
    (1, 'AC', 'ACRE'), (2, 'AL', 'ALAGOAS'), (3, 'AM', 'AMAZONAS'), (4, 'AP', 'AMAPÁ'), (5, 'BA', 'BAHIA'),
    (6, 'CE', 'CEARÁ'), (7, 'DF', 'DISTRITO FEDERAL'), (8, 'ES', 'ESPÍRITO SANTO'), (9, 'GO', 'GOIÁS'),
    (10, 'MA', 'MARANHÃO'), (11, 'MG', 'MINAS GERAIS'), (12, 'MS', 'MATO GROSSO DO SUL'), (13, 'MT', 'MATO GROSSO'),
    (14, 'PA', 'PARÁ'), (15, 'PB', 'PARAÍBA'), (16, 'PE', 'PERNAMBUCO'), (17, 'PI', 'PIAUÍ'), (18, 'PR', 'PARANÁ'),
    (19, 'RJ', 'RIO DE JANEIRO'), (20, 'RN', 'RIO GRANDE DO NORTE'), (21, 'RO', 'RONDÔNIA'), (22, 'RR', 'RORAIMA'),
    (23, 'RS', 'RIO GRANDE DO SUL'), (24, 'SC', 'SANTA CATARINA'), (25, 'SE', 'SERGIPE'), (26, 'SP', 'SÃO PAULO'),
    (27, 'TO', 'TOCANTINS')
on conflict do nothing;

insert into tipo_localidade (id) values (1) on conflict do nothing;

insert into localidade (id, nome, nome_filtro, ibge, cep8, uf_id, tipo_localidade_id) values
    (4205407, 'FLORIANÓPOLIS', 'florianopolis', '4205407', '88000000', 24, 1),
    (4216602, 'SÃO JOSÉ', 'sao jose', '4216602', '88100000', 24, 1),
    (3550308, 'SÃO PAULO', 'sao paulo', '3550308', '01000000', 26, 1),
    (3304557, 'RIO DE JANEIRO', 'rio de janeiro', '3304557', '20000000', 19, 1),
    (5300108, 'BRASÍLIA', 'brasilia', '5300108', '70000000', 7, 1)
on conflict do nothing;

insert into tipo_logradouro (id, nome, nome_filtro, codigo_cadsus, dne, nu_frequencia, st_ativo) values
    (81, 'RUA', 'rua', '081', '081', 100, true),
    (8, 'AVENIDA', 'avenida', '008', '008', 50, true),
    (100, 'SERVIDÃO', 'servidao', '100', '100', 10, true)
on conflict do nothing;

insert into bairro (id, nome, nome_filtro, municipio_id) values (1, 'CENTRO', 'centro', 4205407) on conflict do nothing;

insert into logradouro (id, nome, nome_filtro, cep8, tipo_logradouro_id, bairro_inicial_id) values
    (1, 'FELIPE SCHMIDT', 'felipe schmidt', '88010001', 81, 1)
on conflict do nothing;

insert into pais (id, nome, nome_filtro, codigo_cadsus, st_ativo) values
    (31, 'BRASIL', 'brasil', '010', true),
    (10, 'ARGENTINA', 'argentina', '009', true),
    (162, 'PORTUGAL', 'portugal', '162', true)
on conflict do nothing;
