/*
 * Carries ids only; OutroAcessoInputSave loads the professional and the município, and links each
 * profile id as given.
 */
package br.ufsc.bridge.pec.backend.module.acesso.model;

import java.util.List;

import lombok.Data;

/**
 * A municipal manager access as the form sends it: the professional, the município and the profiles (ids). A null
 * id makes a new access.
 */
@Data
public class GestorMunicipalInput {

	private Long id;
	private Long profissional;
	private Long municipio;
	private List<Long> perfis;
}
