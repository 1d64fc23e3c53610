-- Reference rows of part cidadao: the ethnicities that the citizen's form offers (ids fixed, codes as CADSUS names
-- them).
insert into etnia (id, nome, codigo_cadsus) values
    (1, 'GUARANI', '0101'),
    (2, 'KAINGANG', '0102'),
    (3, 'XOKLENG', '0103')
on conflict do nothing;

-- The races/colours and nationalities that a citizen refers to (the ids of RacaCorDbEnum and NacionalidadeDbEnum).
insert into raca_cor (id) values (1), (2), (3), (4), (5), (6) on conflict do nothing;

insert into nacionalidade (id, nome) values (1, 'Brasileira'), (2, 'Naturalizada'), (3, 'Estrangeira') on conflict do nothing;

-- The kinds of address a citizen lives at (the ids of TipoEnderecoEnum).
insert into tipo_endereco (id, nome) values (1, 'Logradouro') on conflict do nothing;

-- The kinds of deficiency a citizen declares (the ids of DeficienciaEnum).
insert into deficiencia (id) values (1), (2), (3), (4), (5), (6) on conflict do nothing;

-- The schooling levels a citizen declares (the ids of EscolaridadeEnum).
insert into escolaridade (id, nome) values
    (1, 'Creche'), (2, 'Pré-escola (exceto CA)'), (3, 'Classe de alfabetização (CA)'), (4, 'Ensino fundamental 1ª a 4ª séries'),
    (5, 'Ensino fundamental 5ª a 8ª séries'), (6, 'Ensino fundamental completo'), (7, 'Ensino fundamental especial'),
    (8, 'Ensino fundamental EJA - séries iniciais (supletivo 1ª a 4ª)'), (9, 'Ensino fundamental EJA - séries finais (supletivo 5ª a 8ª)'),
    (10, 'Ensino médio, médio 2º ciclo'), (11, 'Ensino médio especial'), (12, 'Ensino médio EJA (supletivo)'),
    (13, 'Superior, aperfeiçoamento, especialização, mestrado, doutorado'), (14, 'Alfabetização para adultos (Mobral, etc.)'),
    (15, 'Nenhum')
on conflict do nothing;

-- The civil states a citizen declares (the ids of EstadoCivilDbEnum).
insert into estado_civil (id) values (1), (2), (3), (4), (5), (9) on conflict do nothing;

-- The self-reported weights (the ids of PesoAutorreferidoEnum, as PerguntaDetalheDbEnum names them).
insert into pergunta_detalhe (id, pergunta_detalhe) values (21, 'Abaixo do peso'), (22, 'Peso adequado'), (23, 'Acima do peso')
on conflict do nothing;

-- The street situation's answers: time on the street, meals a day, food origins and hygiene accesses (the ids of
-- TempoSituacaoDeRuaEnum, QuantidadeAlimentacaoDiariaEnum, OrigemAlimentacaoEnum and TipoAcessoHigienePessoalEnum).
insert into tempo_situacao_de_rua (id) values (17), (18), (19), (20) on conflict do nothing;

insert into quantidade_alimentacao_diaria (id) values (34), (35), (36) on conflict do nothing;

insert into tipo_origem_alimentacao (id) values (37), (38), (39), (40), (41) on conflict do nothing;

insert into tipo_acesso_higiene_pessoal (id) values (42), (43), (44), (45) on conflict do nothing;
