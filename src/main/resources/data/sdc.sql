-- The risk types the clinical decision support identifies (TipoRiscoEnum ids).
insert into tipo_risco (id) values (1) on conflict do nothing;
