/*
 * Serves general server information to GraphQL: a lazily loaded InfoDto, the current server time,
 * the timezone offset and a key derived from a CPF. The injected Clock is the time source, so
 * tests can pin it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.info;

import br.ufsc.bridge.pec.backend.app.config.graphql.security.GraphQLPublic;
import br.ufsc.bridge.pec.backend.app.pool.SmallTaskThreadPoolHolder;
import br.ufsc.bridge.pec.backend.module.info.model.InfoDto;
import br.ufsc.bridge.pec.backend.module.info.service.InfoService;

import graphql.kickstart.tools.GraphQLQueryResolver;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class InfoQueryResolver implements GraphQLQueryResolver {
  private final InfoService infoService;

  private final Clock clock;

  @GraphQLPublic
  public CompletableFuture<InfoDto> info() {
    // Runs loadInfo on the small-task pool and returns a future, so GraphQL resolves the field
    // without blocking the request thread.
    return SmallTaskThreadPoolHolder.supplyAsync(infoService::loadInfo);
  }

  @GraphQLPublic
  public Instant serverTime() {
    return clock.instant();
  }

  /**
   * Uses the system default zone's offset at the clock's current instant, so daylight saving is
   * taken into account. Example: UTC-3 gives -10800000 ms, which is /1000 = -10800 s and /60 =
   * -180 minutes. The integer division truncates toward zero.
   */
  public Integer serverTimezoneOffset() {
    return TimeZone.getTimeZone(ZoneId.systemDefault()).getOffset(clock.millis())
        / 1000
        / 60; // millis to minutes
  }

  @GraphQLPublic
  public String chaveByCpf(String cpf) {
    return infoService.generateChaveByCpf(cpf);
  }
}
