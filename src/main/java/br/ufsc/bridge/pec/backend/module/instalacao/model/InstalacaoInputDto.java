/*
 * Carries the installation form: server address data, installation type, new password and the
 * professional to register. Lombok generates its accessors, and its field metadata lives in
 * MInstalacaoInputDto.
 */
package br.ufsc.bridge.pec.backend.module.instalacao.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model.ConfiguracaoServidorEnderecoInstalacaoInput;
import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionalInputDto;
import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao;

import lombok.Data;

@Data
@Metafy
public class InstalacaoInputDto {
	private ConfiguracaoServidorEnderecoInstalacaoInput dadosInstalacao;
	private TipoInstalacao tipoInstalacao;
	private String novaSenha;
	private ProfissionalInputDto profissional;

}
