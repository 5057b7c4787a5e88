package brisavo;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoverTest {
    @Test
    public void startShowsCoverWithEntryZero() {
        Emulator e = new Emulator();
        Emulator.waitFor(() -> e.pixel(40, 52) == 0xdc3c3c);
        assertEquals(0x1e6e3c, e.pixel(5, 5));
    }
}
