/*
 * Plain data holder pairing a success flag with an event instant, with Lombok supplying accessors,
 * equals, hashCode and both constructors.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Metafy
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TesteConexaoDto {

    private Boolean sucesso;

    private Instant dataEvento;
}
