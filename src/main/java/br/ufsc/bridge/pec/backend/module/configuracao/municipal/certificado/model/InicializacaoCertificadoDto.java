/*
 * Target of InicializacaoCertificadoQuery's projection: nested certificate credentials plus one
 * enabled flag per service, with Lombok-generated accessors and constructors.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Metafy
@NoArgsConstructor
@AllArgsConstructor
public class InicializacaoCertificadoDto {

    private CredenciaisCertificadoDto credenciais;

    private boolean rndsHabilitado;
    private boolean cadsusHabilitado;
    private boolean farmaciaHabilitado;
    private boolean sinanHabilitado;
    private boolean esusRegulacaoHabilitado;

}
