/*
 * Typed metadata for CredenciaisCertificadoDto: each MetaField handle names one of its properties,
 * a shared root instance serves standalone use, and the other constructors nest the descriptor
 * under a parent bean, optionally with an alias.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MCredenciaisCertificadoDto extends MetaBean<CredenciaisCertificadoDto> {
  
  /**
   * Shared root descriptor, created without a parent.
   */
  public static final MCredenciaisCertificadoDto meta = new MCredenciaisCertificadoDto();
  
  public final MetaField<String> nomeCertificado = createField(String.class, "nomeCertificado");
  
  public final MetaField<String> senhaCertificado = createField(String.class, "senhaCertificado");
  
  public final MetaField<Long> localidadeId = createField(Long.class, "localidadeId");
  
  public final MetaField<String> ufSigla = createField(String.class, "ufSigla");
  
  public MCredenciaisCertificadoDto() {
    super(CredenciaisCertificadoDto.class);
  }
  
  public MCredenciaisCertificadoDto(final MetaBean<?> parent) {
    super(parent, CredenciaisCertificadoDto.class);
  }
  
  /**
   * Like the parent constructor, but also passes an alias through to MetaBean.
   */
  public MCredenciaisCertificadoDto(final MetaBean<?> parent, final String alias) {
    super(parent, CredenciaisCertificadoDto.class, alias);
  }
  
}
