-- restapi: the kinds of exam request (tipo_exame) that the requested exams of the integration API name.
insert into tipo_exame (id, tipo_exame_db_enum) values
    (1, 'COMUM'),
    (2, 'ALTO_CUSTO'),
    (3, 'OCI')
on conflict do nothing;
