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
