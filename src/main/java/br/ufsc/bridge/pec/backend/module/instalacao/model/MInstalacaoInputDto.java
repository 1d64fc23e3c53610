/*
 * Describes the installation input's fields as metadata objects, so field paths can be referenced
 * through typed members. Simple fields are MetaField instances created when the object is built.
 * Nested objects get child meta beans that are created on the first call to their accessor, with
 * this instance as parent and the field name as alias, so deeper paths chain from here.
 */
package br.ufsc.bridge.pec.backend.module.instalacao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model.MConfiguracaoServidorEnderecoInstalacaoInput;
import br.ufsc.bridge.pec.backend.module.profissional.model.MProfissionalInputDto;
import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao;

public class MInstalacaoInputDto extends MetaBean<InstalacaoInputDto> {

	/**
	 * Shared root instance with no parent, for use when the input is the top-level bean.
	 */
	public static final MInstalacaoInputDto meta = new MInstalacaoInputDto();

  public MInstalacaoInputDto() {
		super(InstalacaoInputDto.class);
	}

  public MInstalacaoInputDto(MetaBean<?> parent) {
		super(parent, InstalacaoInputDto.class);
	}

  public MInstalacaoInputDto(MetaBean<?> parent, String alias) {
		super(parent, InstalacaoInputDto.class, alias);
	}

	/**
	 * Left null until dadosInstalacao() first runs, and reused by every later call.
	 */
	private MConfiguracaoServidorEnderecoInstalacaoInput dadosInstalacao;

	public final MetaField<TipoInstalacao> tipoInstalacao = createField(TipoInstalacao.class, "tipoInstalacao");

	public final MetaField<String> novaSenha = createField(String.class, "novaSenha");

	private MProfissionalInputDto profissional;

  /**
   * Builds the child on the first call and returns the cached one afterward, so repeated calls
   * yield the same object.
   */
  public MConfiguracaoServidorEnderecoInstalacaoInput dadosInstalacao() {
    if (dadosInstalacao == null) {
       dadosInstalacao = new MConfiguracaoServidorEnderecoInstalacaoInput(this, "dadosInstalacao");
    }
    return dadosInstalacao;
  }

  public MProfissionalInputDto profissional() {
    if (profissional == null) {
       profissional = new MProfissionalInputDto(this, "profissional");
    }
    return profissional;
  }

}
