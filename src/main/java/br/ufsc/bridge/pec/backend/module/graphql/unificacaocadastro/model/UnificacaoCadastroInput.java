/*
 * Carries the master citizen id and the other citizen ids that the unification mutation hands to
 * the service, with Lombok generating the accessors.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaocadastro.model;

import br.ufsc.bridge.metafy.Metafy;

import java.util.Collection;

import lombok.Data;

@Metafy
@Data
public class UnificacaoCadastroInput {
	private Long idCidadaoMaster;
	private Collection<Long> idCidadaos;
}
