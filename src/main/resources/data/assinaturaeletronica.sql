-- Part assinatura eletrônica: the statuses of an attendance's electronic signature (StatusAssinaturaDbEnum).
insert into status_assinatura (id) values (1), (2) on conflict do nothing;
