-- Part integracoes: the reference rows that the immunobiological and lot jobs read (a few immunobiologicals with a
-- current vaccination rule, and their manufacturers: one with an RNDS code, one legacy without).
insert into imunobiologico (id, nome, nome_filtro, sigla, st_covid) values
    (9, 'Vacina hepatite B (HB)', 'vacina hepatite b (hb)', 'HB', false),
    (33, 'Vacina influenza trivalente (INF3)', 'vacina influenza trivalente (inf3)', 'INF3', false),
    (86, 'Vacina covid-19 - Coronavac', 'vacina covid-19 - coronavac', 'COVID-19 SINOVAC/BUTANTAN', true)
on conflict do nothing;

insert into regra_vacinal_estrategia (id, co_imunobiologico, versao_maxima_transport) values
    (1, 9, null),
    (2, 33, null),
    (3, 86, null)
on conflict do nothing;

insert into imunobiologico_fabricante (id, nome, sigla, codigo_rnds) values
    (1, 'BUTANTAN', 'BUTANTAN', '18'),
    (2, 'SINOVAC/BUTANTAN', 'SINOVAC', null)
on conflict do nothing;

-- the types of notification topic (TipoTopicoNotificacaoDbEnum)
insert into tipo_topico_notificacao (id) values (1) on conflict do nothing;
