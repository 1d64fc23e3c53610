-- The allergies' reference rows that the evaluation's allergies point at (AvaliacaoAlergiaInput): the substance
-- categories and one CBARA substance of the biological one, its specific substance, and the criticality and
-- certainty degrees and the reaction types (the ids of CategoriaSubstanciaAlergiaEnum, CriticidadeAlergiaEnum,
-- GrauCertezaAlergiaEnum and TipoReacaoAlergiaEnum).
insert into categoria_substancia_alergia (id, codigo, categoria_substancia_alergia_enum) values
    (1, '1', 'BIOLOGICO')
on conflict do nothing;

insert into substancia_cbara_alergia (id, categoria_id, codigo, nome, sinonimos) values
    (1, 1, '1', 'Látex', 'borracha natural')
on conflict do nothing;

insert into substancia_especifica_alergia (id, categoria_id, substancia_cbara_id) values
    (1, 1, 1)
on conflict do nothing;

insert into criticidade_alergia (id) values (1) on conflict do nothing;
insert into grau_certeza_alergia (id) values (1), (2), (3) on conflict do nothing;
insert into tipo_reacao_alergia (id) values (1), (2) on conflict do nothing;
