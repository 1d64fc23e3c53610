/*
 * Metadata for UsuarioRespostaPesquisaSatisfacaoDto that exposes its four properties as typed
 * MetaField objects. These are the satisfaction level, the observation text, the response state
 * and the enviaMunicipio flag.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MUsuarioRespostaPesquisaSatisfacaoDto extends MetaBean<UsuarioRespostaPesquisaSatisfacaoDto> {
    /**
     * Shared root instance, created with no parent.
     */
    public static final MUsuarioRespostaPesquisaSatisfacaoDto meta = new MUsuarioRespostaPesquisaSatisfacaoDto();

    /**
     * Each createField call pairs a type with a name; the four names and types match the fields
     * declared in UsuarioRespostaPesquisaSatisfacaoDto.
     */
    public final MetaField<GrauSatisfacaoPesquisaEnum> grauSatisfacao = createField(GrauSatisfacaoPesquisaEnum.class, "grauSatisfacao");
    public final MetaField<String> observacao = createField(String.class, "observacao");
    public final MetaField<RespostaPesquisaSatisfacaoEnum> tipoResposta = createField(RespostaPesquisaSatisfacaoEnum.class, "tipoResposta");
    /**
     * Typed as boxed Boolean, like the DTO field, so the value can be null rather than only true
     * or false.
     */
    public final MetaField<Boolean> enviaMunicipio = createField(Boolean.class, "enviaMunicipio");

    public MUsuarioRespostaPesquisaSatisfacaoDto() {
        super(UsuarioRespostaPesquisaSatisfacaoDto.class);
    }

    /**
     * Constructors taking a parent, and optionally a path, forward them to MetaBean to place this
     * description under another.
     */
    public MUsuarioRespostaPesquisaSatisfacaoDto(MetaBean<?> parent) {
        super(parent, UsuarioRespostaPesquisaSatisfacaoDto.class);
    }

    public MUsuarioRespostaPesquisaSatisfacaoDto(MetaBean<?> parent, String path) {
        super(parent, UsuarioRespostaPesquisaSatisfacaoDto.class, path);
    }

}
