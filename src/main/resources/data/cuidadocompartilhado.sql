-- Part cuidado: the reference rows of the shared care (their ids are those of the *DbEnum classes): its statuses,
-- condutas and priority classes, and its type of notification topic (TipoTopicoNotificacaoDbEnum.CUIDADO_COMPARTILHADO)
insert into status_cuidado_compartilhado (id) values (1), (2), (3) on conflict do nothing;

insert into conduta_cuidado_compartilhado (id) values
    (1), (2), (3), (4), (5), (6), (7), (8), (9), (10), (11), (12), (13)
on conflict do nothing;

insert into classificacao_prioridade_cuidado (id, classificacao_prioridade) values
    (1, 'BAIXA'), (2, 'MEDIA'), (3, 'ALTA'), (4, 'MAXIMA')
on conflict do nothing;

insert into tipo_topico_notificacao (id) values (2) on conflict do nothing;
