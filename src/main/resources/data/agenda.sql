-- Reference rows that the agenda's jobs read: the bookings' situations, origins and reservation reasons, the kinds of
-- agenda configuration, the weekdays and day periods of a weekly agenda, and the places of care.
insert into situacao_agendamento (id, nome_situacao_agendado, situacao_agendamento_enum) values
    (1, 'Agendado', 'AGENDADO'),
    (2, 'Cidadão presente na unidade', 'CIDADAO_PRESENTE_NA_UNIDADE'),
    (3, 'Não compareceu', 'NAO_COMPARECEU'),
    (4, 'Não aguardou', 'NAO_AGUARDOU'),
    (5, 'Atendimento realizado', 'ATENDIMENTO_REALIZADO'),
    (6, 'Cancelado', 'CANCELADO'),
    (7, 'Excluído', 'EXCLUIDO')
on conflict do nothing;

insert into origem (id, identificador) values (1, 'PEC'), (2, 'ATENCAO_DOMICILIAR'), (3, 'MEUDIGISUS') on conflict do nothing;

insert into motivo_reserva (id, nome) values (1, 'Outro') on conflict do nothing;

insert into tipo_configuracao_agenda (id) values (1), (2) on conflict do nothing;

insert into dia_semana (id) values (1), (2), (3), (4), (5), (6), (7) on conflict do nothing;

insert into periodo_dia (id) values (1), (2) on conflict do nothing;

insert into cds_local_atendimento (id, local_atendimento_exibicao) values
    (1, 'UBS'),
    (2, 'Unidade móvel'),
    (3, 'Rua'),
    (4, 'Domicílio'),
    (5, 'Escola/Creche'),
    (6, 'Outros')
on conflict do nothing;
