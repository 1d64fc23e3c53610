/*
 * Carries ids only; OutroAcessoInputSave loads the professional, takes the UF by reference without
 * loading it, and links each profile.
 */
package br.ufsc.bridge.pec.backend.module.acesso.model;

import java.util.List;

import lombok.Data;

/**
 * A state manager access as the form sends it: the professional, the UF and the profiles (ids). A null id makes a
 * new access.
 */
@Data
public class GestorEstadualInput {

	private Long id;
	private Long profissional;
	private Long uf;
	private List<Long> perfis;
}
