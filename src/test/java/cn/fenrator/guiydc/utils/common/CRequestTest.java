/*
 * Checks that CRequest.baseUrl drops the query from a route, and that CRequest.url joins a base
 * with params as key=value pairs separated by &, adding nothing when the map is empty.
 */
package cn.fenrator.guiydc.utils.common;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class CRequestTest {

    @Test
    public void rebuildsRouteFromBaseAndParams() {
        assertEquals("gydc://webClient", CRequest.baseUrl("gydc://webClient?isAuth=1&id=3"));
        assertEquals("gydc://login", CRequest.baseUrl("gydc://login"));
        // A LinkedHashMap keeps insertion order, which fixes the expected query order: id, then p.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "3");
        params.put("p", "xyz");
        assertEquals("gydc://webClient?id=3&p=xyz", CRequest.url("gydc://webClient", params));
        assertEquals("gydc://login", CRequest.url("gydc://login", Collections.emptyMap()));
    }
}
