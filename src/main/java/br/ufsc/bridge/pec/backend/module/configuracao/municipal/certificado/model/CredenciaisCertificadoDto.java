/*
 * Bundles a certificate name and password with localidadeId and ufSigla, with Lombok supplying
 * accessors and both constructors.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Metafy
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CredenciaisCertificadoDto {
    private String nomeCertificado;
    private String senhaCertificado;
    private Long localidadeId;
    private String ufSigla;
}
